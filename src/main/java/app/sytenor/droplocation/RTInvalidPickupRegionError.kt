package app.sytenor.droplocation

data class RTInvalidPickupRegionError(override val message: String?,
                                      val serviceableRegions: List<String>?) : LocationError
