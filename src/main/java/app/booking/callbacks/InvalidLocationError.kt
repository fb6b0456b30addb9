package app.booking.callbacks

import app.sytenor.droplocation.LocationError

/** Location validation failed with no more specific error; the API errors carry the message. */
object InvalidLocationError : LocationError {
    override val message: String? = null
}
