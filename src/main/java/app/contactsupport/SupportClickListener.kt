/*
 * Handles taps on the support call request screen. Kind 0 logs the submit and turns on the loading
 * state. It then builds a request from the device's last location and the checked reason, and
 * enqueues it against the booking id with a ResponseCallback of kind 13 on the view model. Any
 * other kind dismisses the screen.
 */
package app.contactsupport

import android.location.Location
import android.view.View
import app.analytics.logFirebaseEvent
import app.analytics.trackFragmentClick
import api.ResponseErrorCallback
import app.callbacks.ResponseCallback
import app.core.AppContainer
import app.network2.NetworkClients
import app.network2.NetworkState
import com.prinorel.sytenor.repository.network.requests.RTContactSupportCallRequest
import app.contactsupport.ContactSupportFragment as SupportCallRequestFragment

internal class SupportClickListener(
    private val screen: SupportCallRequestFragment,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        val fragment: SupportCallRequestFragment = screen
        when (kind) {
            0 -> {
                trackFragmentClick(fragment, "SupportCallRequestScreen", "SubmitButton")
                val viewModel: ContactSupportViewModel = fragment.viewModelPI
                // The event name depends on isBooking, which separates a submit from booking
                // details from one from cab tracking.
                if (viewModel.isBooking)
                    logFirebaseEvent(name = "CONTACT_SUPPORT_SUBMIT_BOOKING_DETAILS")
                else
                    logFirebaseEvent(name = "CONTACT_SUPPORT_SUBMIT_CAB_TRACKING")
                viewModel.loadingState.value = true
                val location: Location? = AppContainer.component().locationManager.lastLocation
                // Without a last known location, both coordinates are null and are sent as null.
                val latitude: String? = location?.latitude?.toString()
                val longitude: String? = location?.longitude?.toString()
                // Only the request built from the last checked reason is sent
                var request: RTContactSupportCallRequest? = null
                viewModel.callRequestReasons.filter { it.isChecked }.map {
                    request = RTContactSupportCallRequest(
                        requestLatitude = latitude,
                        requestLongitude = longitude,
                        reasonId = it.id,
                        remarks = it.customReason
                    )
                }
                // With no checked reason, request stays null and no network call is made.
                request?.let { callRequest ->
                    val bookingId = viewModel.bookingId
                    NetworkState.enqueueCall(
                        NetworkClients.userService().linkCallRequestReasonToBooking(bookingId, callRequest),
                        ResponseErrorCallback(ResponseCallback(viewModel, 13))
                    )
                }
            }

            else -> {
                // Kind 1, as wired by BottomSheetShowListener for taps on the sheet's root view,
                // lands here.
                fragment.dismissScreen()
            }
        }
    }
}
