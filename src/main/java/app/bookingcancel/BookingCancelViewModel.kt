/*
 * Holds the state of the cancel dialog and sends the cancel request. cancelBooking builds the
 * request from the checked reason and picks the ride-now or regular endpoint. handleCancelError
 * sorts an error response into the block alert, the ride-now refusal, or a generic API error list.
 * The fragment observes each of these through the lazily created holders below.
 */
package app.bookingcancel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.analytics.AnalyticsManager
import app.booking3.BaseViewModel
import app.booking3.ObservableValue
import app.callback.CallbackAdapter
import app.network.errors.ErrorResponseParser
import app.analytics.isNonEmptyList
import app.pelreto.BookingRequestState
import app.network2.NetworkClients
import api.AddNotesApi
import api.RideErrorCallback
import com.prinorel.sytenor.repository.network.error.RTBookingCancelErrorResponse
import com.prinorel.sytenor.repository.network.requests.RTBookingCancelRequest
import com.prinorel.sytenor.repository.network.responses.BookingCancelReason
import com.prinorel.sytenor.repository.network.responses.RTBookingCancelResponse
import com.google.gson.Gson
import retrofit2.Response

class BookingCancelViewModel(application: Application) : BaseViewModel(application) {
    var cancelRequest: RTBookingCancelRequest? = null
    var bookingId: Int? = null
    var rideNowBookingId: Int? = null
    var cancelResponse: RTBookingCancelResponse? = null
    /**
     * Starts as an empty list, but onCreate may replace it with null when the reasons argument is
     * missing.
     */
    var cancelReasons: List<BookingCancelReason>? = ArrayList()
    /**
     * Each lazy creates its holder on the first read of value, so the fragment and
     * handleCancelError share the same instance.
     */
    val genericErrorEvent = lazy(BookingCancelViewModelInitializer.eventInit)
    val rideNowCancelEvent = lazy(BookingCancelViewModelInitializer.eventInitAlt)
    val blockAlertLiveData = lazy(BookingCancelViewModelInitializer.liveDataInit)

    companion object {
        // Error codes are compared without regard to case. The first matching entry in list order
        // decides the outcome and ends the method, so later entries are not looked at.
        fun handleCancelError(viewModel: BookingCancelViewModel, response: Response<*>) {
            val errors = ErrorResponseParser.bookingCancelErrors(response)
            val errorResponse = ErrorResponseParser.parseErrorBody(RTBookingCancelErrorResponse::class.java, response)
            errorResponse?.bookingCancelError?.commonErrorList?.let { errorList ->
                if (isNonEmptyList(errorList)) {
                    for (error in errorList) {
                        // A temporary or permanent block posts its message, which makes the
                        // fragment show the restriction dialog, whose confirm retries with force
                        // cancel.
                        if ("BOOKING_CANCEL_V3-BOOKING_DETAIL-USER_TEMPORARY_BLOCK_ALERT".equals(error.code, true) || "BOOKING_CANCEL_V3-BOOKING_DETAIL-USER_PERMANENT_BLOCK_ALERT".equals(error.code, true)) {
                            (viewModel.blockAlertLiveData.value as MutableLiveData<String>).value = error.message
                            return
                        }
                        // The fragment handles this by telling the parent with a null detail and
                        // closing.
                        if ("USER_APP_RIDE_NOW_BOOKING_CANCEL-CANNOT_CANCEL".equals(error.code, true)) {
                            (viewModel.rideNowCancelEvent.value as ObservableValue<String>).value = error.message
                            return
                        }
                    }
                    // Reached when the list has entries but none of them is a special code.
                    viewModel.postApiErrors(errors)
                    return
                }
            }
            // Reached when the body has no common error list at all, or when that list is empty.
            viewModel.postApiErrors(errors)
        }
    }

    fun cancelBooking(forceCancel: Boolean) {
        // If no reason is checked, or the list is null, it returns before the loading state is set
        // and before any request is made.
        if (cancelReasons?.any { it.isChecked } != true) return
        loadingState.value = true
        // Each checked reason overwrites cancelRequest, so with several checked reasons the last
        // one in list order is sent.
        cancelReasons?.let { reasons ->
            for (reason in reasons.filter { it.isChecked }) {
                cancelRequest = RTBookingCancelRequest(reason.getId(), reason.remarks, forceCancel, AnalyticsManager.getFlowId(), AnalyticsManager.getPreviousFlowId())
            }
        }
        cancelRequest?.let { request ->
            // A ride-now booking still searching for its driver is cancelled as such
            val events = Gson().toJson(BookingRequestState(bookingCancelEvent = "BOOKING_CANCEL"))
            // A ride-now id that is neither null nor 0 chooses the ride-now endpoint. For example,
            // rideNowBookingId 0 with bookingId 512 cancels booking 512 through the regular
            // endpoint.
            val call = if (rideNowBookingId.let { it != null && it != 0 }) NetworkClients.userService().cancelRideNowBooking(events, rideNowBookingId, request)
                else NetworkClients.userService().cancelBooking(events, bookingId, request)
            // The call runs asynchronously; its result comes back through the wrapped callback,
            // not through this method.
            AddNotesApi.client.enqueueCall(call, RideErrorCallback(CallbackAdapter(this, 13)))
        }
    }
}
