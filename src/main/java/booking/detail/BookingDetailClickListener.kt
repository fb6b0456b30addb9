/*
 * Routes the booking-detail buttons by the integer code the fragment passes in. Code 0 opens the
 * rating screen, code 1 opens support or warns about an open complaint, and any other code opens
 * the invoice dialog. Each branch first logs a click event. It then reads the booking id and the
 * last loaded booking from the fragment's view model to build the bundle it sends on.
 */
package booking.detail

import android.view.View
import app.analytics.logFirebaseEvent
import app.analytics.showDialogInChildFragment
import app.analytics.switchActivity as startActivityFromFragment
import app.analytics.toBooleanOrFalse
import app.analytics.trackFragmentClick
import app.analytics.trackFragmentScreen
import app.booking3.SafeClickListener
import app.brirerio.BrireRioFragment
import app.measure.DialogHelper
import bundles.BundleBuilder
import com.prinorel.sytenor.R
import com.prinorel.sytenor.booking_rating.RTBookingRatingActivity
import com.prinorel.sytenor.help_support.choose_issue.RTSupportIssueActivity
import com.prinorel.sytenor.repository.network.responses.RTBookingResponse
import com.google.gson.Gson

// Handles the rate (0), support (1) and send-invoice (other) buttons of the booking detail screen.
class BookingDetailClickListener(val fragment: BookingDetailFragment, val value: Int) :
    SafeClickListener() {
    override fun onSafeClick(view: View) {
        when (value) {
            0 -> {
                fragment.trackFragmentClick("BookingDetailScreen", "BookingRateSelected")
                val viewModel: BookingDetailViewModel = fragment.viewModel
                if (viewModel.bookingId != null) {
                    val cabType = viewModel.cabType
                    // Rating opens only with a booking id, a non-blank cab type and no block.
                    // Driver name and photo may be null because the state is cast as nullable.
                    if (!cabType.isNullOrBlank() && !viewModel.isRatingBlocked) {
                        val state = viewModel.bookingState.value
                        val driverDetails = (state as RTBookingResponse?)?.driver
                        val activity = RTBookingRatingActivity::class.java
                        val pairs = arrayOf(
                            "booking_id" to viewModel.bookingId,
                            "bundle_key_cab_type" to cabType,
                            "bundle_key_driver_name" to driverDetails?.name,
                            "bundle_key_driver_image" to driverDetails?.photo
                        )
                        fragment.startActivityFromFragment(activity, BundleBuilder.build(pairs))
                        return
                    }
                }
                // Reached when a check above failed. A blocked account gets an error, while a
                // missing id or a blank cab type ends with no feedback.
                if (viewModel.isRatingBlocked) {
                    fragment.showErrorRes(R.string.rt_account_blocked)
                } else {
                    return
                }
            }
            1 -> {
                fragment.trackFragmentClick(
                    "BookingDetailScreen",
                    "BookingSupportSelected"
                )
                logFirebaseEvent("BOOKING_HISTORY_SUPPORT")
                val bookingResponse = fragment.viewModel.bookingState.value as RTBookingResponse?
                if (bookingResponse?.openComplaintsExists.toBooleanOrFalse()) {
                    DialogHelper.showAlertDialog(
                        fragment.requireActivity(),
                        bookingResponse?.openComplaintsExistsMessage
                            ?: fragment.getString(R.string.rt_rt_complaints_exists)
                    )
                } else {
                    val activity = RTSupportIssueActivity::class.java
                    val gson = Gson()
                    // The whole booking goes to the support screen as JSON. If no booking has
                    // loaded yet, Gson writes the literal text "null".
                    val json = gson.toJson(bookingResponse)
                    val pairs = arrayOf("bundle_key_booking_details" to json)
                    fragment.startActivityFromFragment(activity, BundleBuilder.build(pairs))
                    return
                }
            }
            else -> {
                fragment.trackFragmentClick(
                    "BookingDetailScreen",
                    "BookingSendInvoiceSelected"
                )
                fragment.trackFragmentScreen("BrireRioScreen")
                val pairs2 = arrayOf("booking_id" to fragment.viewModel.bookingId)
                val bundle = BundleBuilder.build(pairs2)
                val invoiceFragment = BrireRioFragment()
                invoiceFragment.arguments = bundle
                fragment.showDialogInChildFragment(invoiceFragment)
            }
        }
    }
}
