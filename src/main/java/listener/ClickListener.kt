package listener

/**
 * Receives the outcome of a backend request: the response body, a failure message, or the
 * list of error messages parsed from an error response.
 */
fun interface ClickListener {

    fun onSuccess(result: Any?)

    fun onError(message: String?) {}

    fun onErrors(errors: ArrayList<*>) {}
}
