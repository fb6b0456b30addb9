/*
 * Routes clicks on the confirm-ride screen to fragment actions, with one listener instance per
 * button chosen by the case index given at construction. Every branch first records a click event
 * with the screen name and a button label, then hands off to the fragment or its view model. The
 * round-trip branch changes the most state directly. It flips the trip-type radio buttons and
 * colours, derives a default return time, and writes that time into the shared request cache and
 * the fragment. It then tells the view model that trip times changed. The cancel branch starts a
 * network request whose result arrives through callbacks rather than here.
 */
package app.booking.confirm

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.prinorel.sytenor.booking.confirm_booking.RTConfirmYourRideFragment
import app.booking3.SafeClickListener
import app.booking3.BookingHelper.formatCalendarApi as formatServerDateTime
import app.analytics.VehicleUiUtils.getTextColorRes as getTripTypeTextColor
import app.analytics.logFirebaseEvent as logEvent
import app.analytics.showGroup
import app.analytics.trackFragmentClick as trackClick
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import app.network2.NetworkClients as ApiClient
import api.RideErrorCallback as ApiResponseCallback
import app.booking.confirm.CancelReasonsCallback as CancelRideNowCallback
import api.RemoteRequests

/** Click handler of the confirm-ride screen; [caseIndex] selects which button it serves. */
class ConfirmBookingClickListener(
    val fragment: RTConfirmYourRideFragment,
    val caseIndex: Int,
) : SafeClickListener() {
    /**
     * The branch depends only on caseIndex, which is fixed at construction, so any value other
     * than 0 to 6 falls through to the cancel branch.
     */
    override fun onSafeClick(v: View) {
        val fragment = this.fragment
        when (caseIndex) {
            0 -> {
                fragment.trackClick("ConfirmBookingScreen", "BackArrowSelected")
                // While a booking is in progress, the back-arrow click is tracked but does nothing
                // else. Otherwise the whole activity is finished, not just this fragment.
                if (!fragment.viewModel.isBookingInProgress) {
                    fragment.requireActivity().finish()
                }
            }
            1 -> {
                fragment.trackClick("ConfirmBookingScreen", "RideLaterButton")
                fragment.showRideScheduleOptions()
            }
            2 -> {
                fragment.trackClick("ConfirmBookingScreen", "SelectPaymentMode")
                logEvent("PAYMENT_MODE_SELECTED")
                fragment.openPaymentModes()
            }
            3 -> {
                fragment.trackClick("ConfirmBookingScreen", "SelectBookingFor")
                logEvent("BOOK_FOR_SELECTED")
                fragment.showBookingForOptions()
            }
            4 -> {
                fragment.trackClick("ConfirmBookingScreen", "RideTypeButton")
                // Cases 1 and 4 open the same schedule options and differ only in the label they
                // track.
                fragment.showRideScheduleOptions()
            }
            5 -> {
                fragment.trackClick("ConfirmBookingScreen", "SelectOneWayTrip")
                fragment.selectOneWayTrip()
            }
            6 -> {
                fragment.trackClick("ConfirmBookingScreen", "SelectRoundTrip")
                val tripLayout = fragment.binding.outstationLayout
                // Swaps the two backgrounds so the round-trip view is shown as the selected one.
                tripLayout.viewOneWay.background = ContextCompat.getDrawable(fragment.requireActivity(), 2131231603)
                val drawable = ContextCompat.getDrawable(fragment.requireActivity(), 2131231605)
                tripLayout.viewRoundTrip.background = drawable
                val rbOneWay = tripLayout.rbOneWay
                rbOneWay.isChecked = false
                val rbRoundTrip = tripLayout.rbRoundTrip
                rbRoundTrip.isChecked = true
                val groupReturnOn = tripLayout.groupReturnOn
                groupReturnOn.showGroup()
                val viewModel = fragment.viewModel
                // These reads come after the assignments above, so oneWayChecked is false and
                // roundTripChecked is true. Each value picks its text colour for the cab type held
                // in the request cache.
                val oneWayChecked = rbOneWay.isChecked
                val oneWayColorRes = getTripTypeTextColor(RemoteRequests.cacheHolder.cabType, oneWayChecked)
                val oneWayColor = ContextCompat.getColor(fragment.requireActivity(), oneWayColorRes)
                (tripLayout.tvOneWay as TextView).setTextColor(oneWayColor)
                val roundTripChecked = rbRoundTrip.isChecked
                val roundTripColorRes = getTripTypeTextColor(RemoteRequests.cacheHolder.cabType, roundTripChecked)
                val roundTripColor = ContextCompat.getColor(fragment.requireActivity(), roundTripColorRes)
                (tripLayout.tvRoundTrip as TextView).setTextColor(roundTripColor)
                // The view model is marked as a round trip before the default return calendar is
                // derived from it. The cache receives the new return time before
                // onTripTimesChanged reads both times back from that same cache.
                viewModel.isOneWayTrip = false
                val calendar: Calendar = RTConfirmYourRideFragment.defaultReturnCalendar(viewModel)
                val returnTime = formatServerDateTime(calendar)
                RemoteRequests.cacheHolder.returnDateTime = returnTime
                fragment.setReturnDateTime(calendar)
                // The shown text uses a 12-hour clock with AM/PM and English month names, whatever
                // the device locale is.
                val returnText = SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.ENGLISH).format(calendar.time)
                (tripLayout.tvReturnOn as TextView).text = returnText
                val bookingRequest = RemoteRequests.cacheHolder
                viewModel.onTripTimesChanged(bookingRequest.pickupDateTime, bookingRequest.returnDateTime)
            }
            else -> {
                fragment.trackClick("ConfirmBookingScreen", "CancelBookingButton")
                logEvent("RIDE_NOW_BOOKING_CANCEL_BUTTON_TAPPED")
                val viewModel = fragment.viewModel
                // The loading state is switched on before the request is sent. Nothing in this
                // branch switches it off again.
                viewModel.loadingState.value = true
                val bookingId = viewModel.rideNowBookingId
                val listener = CancelRideNowCallback(viewModel)
                val executor = RemoteRequests.api()
                val callback = ApiResponseCallback(listener)
                // Requests cancel reasons for the current ride-now booking id. The response is
                // passed through ApiResponseCallback to CancelRideNowCallback, which holds the
                // view model.
                executor.enqueueCall(ApiClient.userService().getRideNowCancelReasons(bookingId), callback)
            }
        }
    }
}
