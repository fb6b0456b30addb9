package location

import app.sytenor.droplocation.LocationError

/** A location the validation refused for a reason with no screen of its own (a common error of another code). */
object GenericLocationError : LocationError {
    override val message: String? = null
}
