/*
 * Runs one of three steps of the UPI payment dialog from a single callback type, chosen by the
 * kind code. Kind 0 records that the checkout closed and clears isInitiated. Kind 1 opens Razorpay
 * checkout with the given JSON options. Any other kind clears the result views and shows either a
 * failure or the delayed-payment view.
 */
package app.payment

import com.prinorel.sytenor.R
import com.prinorel.sytenor.common.RTApplication
import org.json.JSONObject

class RazorpayCheckoutAction(
    private val owner: PaymentResultDialogFragment,
    private val viewModel: PaymentViewModel,
    private val kind: Int
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        with(viewModel) {
            with(owner) {
                when (kind) {
                    0 -> {
                        onCheckoutClosed()
                        isInitiated = false
                    }
                    1 -> {
                        val data = p1 as JSONObject

                        // checkoutRazorpay is lateinit and is assigned only in the pending-UPI
                        // branch of showPaymentStatus. Setting isProcessingUpi here stops the
                        // countdown's onFinish from converting the payment while checkout is open.
                        checkoutRazorpay?.apply {
                            RTApplication.appVersion = "upi_payment"
                            isProcessingUpi = true
                            setImage(R.drawable.razorpay_logo)
                            open(requireActivity(), data)
                        }
                    }
                    else -> {
                        hideResultViews()
                        // If a payment was initiated, the countdown is stopped and the failure
                        // view is shown. Otherwise the delayed-UPI view is shown.
                        if (isInitiated) {
                            countDownTimer?.cancel()
                            showPaymentFailure()
                            isInitiated = false
                        } else {
                            showUpiDelay()
                        }
                    }
                }
            }
        }
    }
}
