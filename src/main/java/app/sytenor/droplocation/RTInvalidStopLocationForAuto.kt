/*
 * LocationError holding a nullable message for the stop-location ForAuto case.
 */
package app.sytenor.droplocation

data class RTInvalidStopLocationForAuto(override val message: String?) : LocationError
