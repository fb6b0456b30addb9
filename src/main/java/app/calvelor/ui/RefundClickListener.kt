package app.calvelor.ui

import android.view.View
import api.ServiceLocator
import app.analytics.logFirebaseEvent
import app.callback.CallbackAdapter
import app.network2.ApiCallback
import app.network2.ExecutorProvider
import com.prinorel.sytenor.repository.network.requests.RTRefundAmountRequest

class RefundClickListener(val screen: RefundAmountFragment, val kind: Int) : View.OnClickListener
{
    override fun onClick(view: View)
    {
        if (kind == 0)
        {
            logFirebaseEvent("REFUND_AMOUNT_PROCEED_SELECTED")

            val viewModel = screen.viewModel.value as RefundAmountViewModel
            viewModel.isLoading.value = true

            val requestBody = RTRefundAmountRequest(accountId = viewModel.bankAccountDetails?.getId(),
                                                    refundAmount = viewModel.refundAmount,
                                                    transactionChargeId = viewModel.transactionChargeId)

            val callbackAdapter = CallbackAdapter(viewModel, 15)
            val executor = ExecutorProvider.get()
            val callback = ApiCallback(callbackAdapter)
            executor.execute(ServiceLocator.getClient().refundAmount(requestBody), callback)
        }
        else
        {
            screen.G(false, false)
        }
    }
}
