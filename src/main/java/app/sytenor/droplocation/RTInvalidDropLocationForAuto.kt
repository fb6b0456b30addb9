/*
 * LocationError holding a nullable message for the drop-location ForAuto case.
 */
package app.sytenor.droplocation

data class RTInvalidDropLocationForAuto(override val message: String?) : LocationError
