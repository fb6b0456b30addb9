/*
 * Observer for the payment result dialog that routes a value by kind. Kind 0 sets whether the
 * dialog can be cancelled, 1 shows an alert text, 2 shows API errors, and 3 shows an alert from a
 * string resource id. Any other kind redraws the UPI outcome.
 */
package app.payment

import app.measure.DialogHelper

class UpiPaymentObserver(
    private val owner: PaymentResultDialogFragment,
    private val kind: Int,
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        with(owner) {
            when (kind) {
                0 -> {
                    val cancelable = p1 as Boolean
                    dialog?.let { setDialogCancelable(it, cancelable) }
                }
                1 -> {
                    val alert = p1 as String
                    DialogHelper.showAlertDialog(requireActivity(), alert)
                }
                2 -> {
                    val apiError = p1 as List<ApiError?>
                    showApiErrors(apiError)
                }
                3 -> {
                    // Any Number is narrowed to an Int resource id before the lookup.
                    val msgId = (p1 as Number).toInt()
                    DialogHelper.showAlertDialog(
                        fragmentActivity = requireActivity(), message = getString(msgId)
                    )
                }
                else -> {
                    val event = p1 as String?
                    hideResultViews()
                    // Only "UPI_PAYMENT_SUCCESS" shows success. Any other value, including null,
                    // shows the delayed-payment view.
                    when (event) {
                        "UPI_PAYMENT_SUCCESS" -> showUpiSuccess()
                        "UPI_PAYMENT_DELAY" -> showUpiDelay()
                        else -> showUpiDelay()
                    }
                }
            }
        }
    }
}
