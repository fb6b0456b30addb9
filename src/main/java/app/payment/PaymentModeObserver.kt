/*
 * Handles the payment-mode list's view-model values and mode selections for the fragment, picking
 * the action by kind code. Kinds 0 to 3 forward loading, message, API-error and completion values.
 * Kind 4 logs an add-payment selection and opens the add form only for "paytm". Every other kind
 * logs a view selection and opens that method's wallet screen.
 */
package app.payment

import app.analytics.formatAnalyticsString as buildEventName
import app.analytics.capitalizeFirstLetter
import app.analytics.showDialogInChildFragment
import app.analytics.trackFragmentClick
import kotlin.Unit

class PaymentModeObserver(private val fragment: PaymentModeListFragment, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        with(fragment) {
            when (kind) {
                0 -> setLoading(p1 as Boolean)
                1 -> showErrorMessage(p1 as String)
                2 -> showApiErrors(p1 as List<ApiError?>)
                3 -> showNetworkError()
                4 -> {
                    // Details may be null. Then the method name is null and goes to the event-name
                    // builder as null.
                    val paymentDetails: PaymentDetails? = p1 as PaymentDetails?
                    val paymentMethodName = paymentDetails?.paymentMethodType?.capitalizeFirstLetter()
                    trackFragmentClick(
                        "PaymentModeListScreen",
                        buildEventName("PaymentMethodAddPaymentSelected", paymentMethodName)
                    )
                    // Types other than "paytm" are logged but open nothing.
                    when (paymentDetails?.paymentMethodType) {
                        "paytm" -> showDialogInChildFragment(AddPaytmFragment().apply {
                            arguments = null
                        })
                        else -> {
                        }
                    }
                }
                else -> {
                    val paymentDetails: PaymentDetails? = p1 as PaymentDetails?
                    val paymentMethodName = paymentDetails?.paymentMethodType?.capitalizeFirstLetter()
                    trackFragmentClick(
                        "PaymentModeListScreen",
                        buildEventName("PaymentMethodViewPaymentSelected", paymentMethodName)
                    )
                    // A null type makes showPaymentMethod reuse whatever bundle it built on an
                    // earlier call.
                    showPaymentMethod(paymentDetails?.paymentMethodType)
                }
            }
        }
    }
}
