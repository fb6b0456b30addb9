/*
 * Handles taps on the confirm-booking screen, with one listener per control told apart by the
 * action id given at construction. Every branch first records a click event. It then sets the view
 * model's active address type, opens coupon details, rebuilds the schedule strip for leave or
 * return time, or starts the next booking step. The review action depends on the booking kind:
 * rental bookings launch a review activity with JSON-encoded extras, and outstation bookings
 * either warn about a pending package choice or open their confirmation. Other booking kinds do
 * nothing beyond tracking.
 */
package app.booking.confirm

import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import api.RemoteRequests
import app.analytics.createFragmentIntent
import app.analytics.logFirebaseEvent
import app.analytics.trackFragmentClick
import app.booking3.AddressType
import app.booking3.SafeClickListener
import app.measure.DialogHelper
import com.prinorel.sytenor.R
import com.prinorel.sytenor.booking.confirm_booking.RTConfirmYourRideFragment
import com.prinorel.sytenor.booking.rental.RTRentalReviewBookingActivity
import com.prinorel.sytenor.repository.network.responses.RTCoupons
import com.google.gson.Gson

class ConfirmBookingClickListener2(private val fragment: RTConfirmYourRideFragment,
                                   private val viewModel: LocalBookingViewModel,
                                   private val clickActionId: Int) :
    SafeClickListener() {
    override fun onSafeClick(v: View) {
        // clickActionId: 0 review booking, 1 pickup, 2 stop, 3 drop, 4 coupon, 5 leave on, any other return on
        when(clickActionId) {
            1 -> {
                trackFragmentClick(fragment, "ConfirmBookingScreen", "PickupLocationSelected")
                viewModel.setActiveAddressType(AddressType.PICKUP)
            }
            2 -> {
                trackFragmentClick(fragment, "ConfirmBookingScreen", "StopLocationSelected")
                viewModel.setActiveAddressType(AddressType.STOP)
            }
            3 -> {
                trackFragmentClick(fragment, "ConfirmBookingScreen", "DropLocationSelected")
                viewModel.setActiveAddressType(AddressType.DROPOFF)
            }
            4 -> {
                trackFragmentClick(fragment, "ConfirmBookingScreen", "SelectCouponCode")
                logFirebaseEvent("COUPON_CODE_SELECTED")
                fragment.collapseBottomSheet()
                // The coupon is looked up by flowId in the coupon map; it stays null when flowId
                // is null, the map is unset, or the map has no entry for that id.
                val couponDetails = viewModel.flowId?.let {
                    val map = viewModel.couponMapLiveData.value as Map<String, RTCoupons>?
                    map?.get(it)
                }
                val cabTypeId = viewModel.getCabsRequestCity()
                fragment.openCouponDetails(couponDetails, viewModel.flowId, cabTypeId, viewModel.getPickupCityName())
            }
            5 -> {
                trackFragmentClick(fragment, "ConfirmBookingScreen", "LeaveOnSelected")
                // The return-selection flag and the boolean passed to setupScheduleStrip stay in
                // step; the else branch sets both to true.
                viewModel.isReturnDateSelection = false
                fragment.setupScheduleStrip(viewModel, viewModel.rideLaterTimings, false)
            }
            0 -> {
                trackFragmentClick(fragment, "ConfirmBookingScreen", "ReviewBookingButton")
                if (viewModel.isRentalBooking) {
                    // This branch reads state through fragment.getViewModel() instead of the
                    // listener's own viewModel; the coupon lookup is the same as in action 4.
                    val couponDetails = fragment.getViewModel().flowId?.let {
                        val map = fragment.getViewModel().couponMapLiveData.value as Map<String, RTCoupons>?
                        map?.get(it)
                    }
                    // Objects are passed as Gson JSON strings, so a null coupon arrives as the
                    // text "null"; the coupon-eligible cab ids and the booking step are passed as
                    // they are.
                    fragment.reviewBookingLauncher.launch(
                        createFragmentIntent(fragment, RTRentalReviewBookingActivity::class.java, bundleOf(
                            "bundle_key_selected_rental_fare" to Gson().toJson(fragment.getViewModel().rentalFare),
                            "location_override" to Gson().toJson(fragment.getViewModel().locationOverride),
                            "bundle_key_current_cab" to Gson().toJson(fragment.getViewModel().getCabsDetail()),
                            "coupon_details" to Gson().toJson(couponDetails),
                            "bundle_key_coupon_applicable_cabs" to RemoteRequests.cacheHolder.couponCabTypeIds,
                            "bundle_key_ride_type" to fragment.getViewModel().bookingStep
                        ), null)
                    )
                } else if (viewModel.isOutstationBooking) {
                    // A pending package choice blocks confirmation and only shows the alert keyed
                    // alert_key_select_out_station_package.
                    if (viewModel.isPackageSelectionPending) {
                        DialogHelper.showAlertDialog((fragment.requireActivity() as FragmentActivity?)!!,
                            fragment.getString(R.string.lbl_request_confirmed),
                            fragment.getString(R.string.text_select_package),
                            true, fragment.getString(R.string.alert_negative_button),
                            fragment.getString(R.string.str_ok),
                            alertKey = "alert_key_select_out_station_package")
                    } else {
                        fragment.openOutStationConfirmBooking()
                    }
                }
            }
            else -> {
                trackFragmentClick(fragment, "ConfirmBookingScreen", "ReturnOnSelected")
                viewModel.isReturnDateSelection = true
                fragment.setupScheduleStrip(viewModel, viewModel.rideLaterTimings, true)
            }
        }
    }
}
