/*
 * LocationError for an invalid drop location, holding only a nullable message.
 */
package app.sytenor.droplocation

data class RTInvalidDropLocationError(override val message: String?) : LocationError
