package app.network

import listener.ClickListener
import retrofit2.Response

/**
 * Listener of the booking requests (nearby cabs, packages, fares, cancel reasons, ride details):
 * besides the body and the error messages it gets the raw error response, and is told when the
 * request is over or its dialog is dismissed.
 */
interface ResponseCallback : ClickListener {
    fun onFailure(message: String?) {}

    // A failed request reaches implementers that handle it under onFailure
    override fun onError(message: String?) = onFailure(message)
    fun onErrorResponse(response: Response<*>) {}
    fun onComplete() {}
    fun onDismiss() {}
}
