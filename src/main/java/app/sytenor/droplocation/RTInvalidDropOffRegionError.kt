/*
 * LocationError for drop-off region, with message and nested serviceable region values.
 */
package app.sytenor.droplocation

data class RTInvalidDropOffRegionError(override val message: String?,
                                       val serviceableRegions: List<List<List<Double>>>?) : LocationError
