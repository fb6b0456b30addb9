/*
 * LocationError for a same drop location, holding only a nullable message.
 */
package app.sytenor.droplocation

data class RTSameDropLocationError(override val message: String?) : LocationError
