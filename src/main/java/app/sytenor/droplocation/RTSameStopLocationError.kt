/*
 * LocationError for a same stop location, holding only a nullable message.
 */
package app.sytenor.droplocation

data class RTSameStopLocationError(override val message: String?) : LocationError
