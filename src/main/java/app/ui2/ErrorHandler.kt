package app.ui2

import retrofit2.Response

// Gets the raw error response of a backend request, besides the parsed error messages.
interface ErrorHandler {
    fun onErrorResponse(response: Response<*>) {}
}
