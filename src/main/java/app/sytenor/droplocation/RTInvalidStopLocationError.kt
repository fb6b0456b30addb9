/*
 * LocationError for an invalid stop location, holding only a nullable message.
 */
package app.sytenor.droplocation

data class RTInvalidStopLocationError(override val message: String?) : LocationError
