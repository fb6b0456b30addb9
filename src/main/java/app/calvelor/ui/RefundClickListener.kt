/*
 * Handles two buttons of the refund amount screen: kind 0 submits a wallet refund request built
 * from the screen's view model, and every other kind dismisses the screen.
 */
package app.calvelor.ui

import android.view.View
import app.network2.NetworkClients as ServiceLocator
import app.analytics.logFirebaseEvent
import app.callback.CallbackAdapter
import api.ErrorCallback as ApiCallback
import app.network2.NetworkState as ExecutorProvider
import com.prinorel.sytenor.repository.network.requests.RTRefundAmountRequest

class RefundClickListener(val screen: RefundAmountFragment, val kind: Int) : View.OnClickListener
{
    override fun onClick(view: View)
    {
        if (kind == 0)
        {
            logFirebaseEvent("REFUND_AMOUNT_PROCEED_SELECTED")

            val viewModel = screen.viewModel
            // Raised before the request is sent; nothing in this listener lowers it again once the
            // call finishes.
            viewModel.loadingState.value = true

            // Read from view model state at click time; a null bankAccountDetails leaves
            // fundAccountId null and does not stop the request.
            val requestBody = RTRefundAmountRequest(fundAccountId = viewModel.bankAccountDetails?.id,
                                                    refundAmount = viewModel.refundAmount,
                                                    transactionChargeId = viewModel.transactionChargeId)

            val callbackAdapter = CallbackAdapter(viewModel, 15)
            val callback = ApiCallback(callbackAdapter)
            ExecutorProvider.enqueueCall(ServiceLocator.userService().requestWalletRefund(requestBody), callback)
        }
        else
        {
            screen.dismiss()
        }
    }
}
