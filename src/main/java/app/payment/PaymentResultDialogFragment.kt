package app.payment

import app.listeners.ResponseListener
import api.PaymentRequests
import app.requests.RTRequests
import app.wallet.WalletFragment
import com.prinorel.sytenor.repository.network.requests.RTPaymentDetailsRequest

class FetchPaymentDetailsAction(private val paymentFragment: PaymentActionDialogFragment) {
    suspend operator fun invoke() {
        with(paymentFragment) {
            loadAction?.let { action ->
                val orderId = viewModel.orderId ?: ""
                (action as WalletFragment).viewModel.apply {
                    paymentMode = orderId
                    loadingState.value = true
                    val request = RTPaymentDetailsRequest(
                        "payment_menu_type",
                        RTRequests.config.paymentType
                    )
                    PaymentRequests.fetchPaymentDetails(
                        request,
                        ResponseListener(this, 22)
                    )
                }
            }
            dismiss()
        }
    }
}
