package app.payment

import app.ui.clicks.MultiClickListener as ResponseListener
import api.PaymentRequests
import api.RemoteRequests as RTRequests
import app.wallet.WalletFragment
import com.prinorel.sytenor.repository.network.requests.RTPaymentDetailsRequest

// Moved out of PaymentResultDialogFragment.kt: reloads the wallet screen's payment details after a
// recharge. Another version's code (its only caller is WalletLoadCoroutine, which nothing starts).
class FetchPaymentDetailsAction(private val paymentFragment: RechargeWalletFragment) {
    suspend operator fun invoke() {
        with(paymentFragment) {
            loadAction?.let { action ->
                val orderId = viewModel.orderId ?: ""
                (action as WalletFragment).viewModel.apply {
                    paymentMode = orderId
                    loadingState.value = true
                    val request = RTPaymentDetailsRequest(
                        "payment_menu_type",
                        RTRequests.cacheHolder.cityId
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
