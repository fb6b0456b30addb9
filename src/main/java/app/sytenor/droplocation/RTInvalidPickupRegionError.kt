/*
 * LocationError for pickup region, with message and nested serviceable region values.
 */
package app.sytenor.droplocation

data class RTInvalidPickupRegionError(override val message: String?,
                                      val serviceableRegions: List<List<List<Double>>>?) : LocationError
