/*
 * Handles the result of a cancel-reasons request by writing into LocalBookingViewModel. A success
 * stores the typed response and clears loading, and a transport failure posts its message. An
 * error response is parsed into common errors, which are either shown as one joined message or, on
 * a not-found code, turned into a cab type id update.
 */
package app.booking.confirm

import app.analytics.isNonEmptyList
import app.network.ResponseCallback
import app.network.errors.ErrorResponseParser
import com.prinorel.sytenor.repository.network.error.RTCommonErrorResponse
import com.prinorel.sytenor.repository.network.responses.RTCancelReasonsResponse
import retrofit2.Response

class CancelReasonsCallback(private val viewModel: LocalBookingViewModel) : ResponseCallback {

    override fun onSuccess(data: Any?) {
        viewModel.loadingState.value = false
        viewModel.lazyRouteCache.value.value = data as RTCancelReasonsResponse
    }

    override fun onFailure(message: String?) {
        viewModel.postMessage(message)
    }

    override fun onErrors(errorResponses: ArrayList<*>) = Unit

    override fun onErrorResponse(errorResponse: Response<*>) {
        val errorResponse = ErrorResponseParser.parseErrorBody(
            RTCommonErrorResponse::class.java,
            errorResponse
        )
        val commonErrors = errorResponse?.commonError?.commonErrorList
        if (isNonEmptyList(commonErrors)) {
            val sb = StringBuilder()
            var isErrorNeedToShow = false
            // A not-found code stops the loop and hides every message, even ones added before it;
            // otherwise messages "A" and "B" build "A B ", which is trimmed to "A B".
            for (error in commonErrors.orEmpty()) {
                if ("GET_USER_APP_RIDE_NOW_BOOKING_CANCEL_REASONS-NOT_FOUND".equals(error.code, true)) {
                    isErrorNeedToShow = false
                    viewModel.lazyCabCache.value.value = viewModel.getCabTypeId()
                    break
                } else {
                    isErrorNeedToShow = true
                    sb.append(error.message).append(" ")
                }
            }
            val message = sb.toString()
            val s = message.trim()
            if (isErrorNeedToShow && !s.isBlank())
                viewModel.postMessage(s)
        }
        // Loading is cleared whether or not any error was parsed or shown.
        viewModel.loadingState.value = false
    }

    override fun onComplete() {
        viewModel.postCompleted()
    }
}
