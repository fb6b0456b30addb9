/*
 * Reacts to the two outcome events of a cancel request. Kind 0 handles a successful response and
 * kind 1 a ride-now booking that the server refuses to cancel. The two secondary constructors
 * choose the kind only by the order of their arguments.
 */
package app.bookingcancel

import androidx.fragment.app.FragmentActivity
import app.measure.DialogHelper
import com.prinorel.sytenor.repository.network.responses.RTBookingCancelResponse
import kotlin.jvm.internal.Lambda

class BookingCancelResponseHandler(private val kind: Int, private val fragment: BookingCancelFragment, private val viewModel: BookingCancelViewModel) : Lambda<Unit>(1), Function1<Any?, Unit> {
    /**
     * Arguments given as (viewModel, fragment) give kind 0, the success handler.
     */
    constructor(viewModel: BookingCancelViewModel, fragment: BookingCancelFragment) : this(0, fragment, viewModel)
    /**
     * Arguments given as (fragment, viewModel) give kind 1, the cannot-cancel handler.
     */
    constructor(fragment: BookingCancelFragment, viewModel: BookingCancelViewModel) : this(1, fragment, viewModel)
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                // Stored before the alert is shown, so the fragment's onAlertPositive can read the
                // booking detail when the user confirms.
                viewModel.cancelResponse = p1 as RTBookingCancelResponse
                DialogHelper.showAlertDialog(fragment.requireAppContext() as FragmentActivity, fragment.getString(2131951717), alertKey = "alert_key_booking_cancel_success")
            }
            else -> {
                // The emitted message is ignored; the parent is told with a null booking detail
                // and the dialog closes.
                fragment.callback?.onBookingCancelled(null)
                fragment.dismissFragment()
            }
        }
    }
}
