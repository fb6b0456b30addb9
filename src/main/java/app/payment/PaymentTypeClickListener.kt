/*
 * Click handler for the payment result dialog's two buttons, chosen by kind. Kind 0 logs the
 * rate-trip click, asks the host to open the rating with the dialog's arguments, and dismisses.
 * Any other kind logs pay-by-cash and shows a confirmation whose key is the one onAlertPositive
 * converts on.
 */
package app.payment

import android.view.View
import app.analytics.trackFragmentClick
import app.measure.DialogHelper
import com.prinorel.sytenor.R

class RideFareClickListener(
    private val owner: PaymentResultDialogFragment,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        with(owner) {
            when (kind) {
                0 -> {
                    trackFragmentClick("RidePriceScreen", "RateTripButton")

                    // With no listener, the rating is skipped but the dialog still closes.
                    listener?.openBookingRating(arguments)
                    dismiss()
                }

                else -> {

                    trackFragmentClick("RidePriceScreen", "PayByCashButton")
                    val message = requireActivity().getString(R.string.msg_convert_to_cash)
                    val msg = requireActivity().getString(R.string.msg_convert_payment_to_cash)
                    DialogHelper.showAlertDialog(
                        fragmentActivity = requireActivity(), message = msg,
                        title = message,
                        isDismissable = true,
                        positiveButtonText = requireActivity().getString(R.string.label_positive_button),
                        negativeButtonText = requireActivity().getString(R.string.label_negative_button),
                        alertKey = "alert_key_cash_convert_confirmation"
                    )
                }
            }
        }
    }
}
