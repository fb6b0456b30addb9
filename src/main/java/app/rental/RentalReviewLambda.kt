/*
 * Observer callback for RTRentalReviewBookingFragment, with type choosing the reaction. Type 0
 * shows an alert dialog under the key alert_key_booking_for_other, type 1 shows API errors, and
 * any other type rebuilds the summary from the fragment's view model and then calls
 * setBookingForData.
 */
package app.rental

import androidx.fragment.app.FragmentActivity
import com.prinorel.sytenor.booking.rental.RTRentalReviewBookingFragment
import app.measure.DialogHelper

public class RentalReviewLambda(public val fragment: RTRentalReviewBookingFragment, public val type: Int) : Function1<Any?, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?) {
        when (type) {
            0 -> {
                // The Boolean only triggers the dialog; its value is ignored.
                value as Boolean;
                val activity = fragment.requireActivity() as FragmentActivity;
                val title = fragment.getString(2131951689);
                val message = fragment.getString(2131952584);
                val buttonText = fragment.getString(2131952194);
                DialogHelper.showAlertDialog(activity, message, title, true, buttonText, alertKey = "alert_key_booking_for_other");
            }
            1 -> {
                fragment.showApiErrors(value as List<Nothing>);
            }
            else -> {
                value as Boolean;
                fragment.setupSummary(fragment.viewModel); fragment.setBookingForData()
            }
        }
    }
}
