package actions

import app.booking3.UserSession
import app.analytics.parseAmount
import app.paytm.PaymentViewModel
import com.paytm.pgsdk.PaytmOrder
import com.prinorel.sytenor.repository.network.responses.RTPaytmChecksumResponse
import listener.ClickListener

/**
 * Result of a request started by a click (MultiClickListener), by [kind]:
 * 3 = the checksum of a Paytm add-money order: the order goes to PaymentViewModel.orderEvent.
 */
class ResultAction(private val target: Any, private val kind: Int) : ClickListener {

    override fun onSuccess(result: Any?) {
        val viewModel = target as PaymentViewModel
        viewModel.loadingState.value = false
        val response = result as RTPaytmChecksumResponse
        val params = HashMap<String, Any?>()
        params["MID"] = "YOUR_PAYTM_MERCHANT_ID"
        params["ORDER_ID"] = response.orderId
        params["CHECKSUMHASH"] = response.checkSumHash
        params["CUST_ID"] = UserSession.getUser()?.userId.toString()
        params["CHANNEL_ID"] = "WAP"
        params["TXN_AMOUNT"] = viewModel.amount?.let { parseAmount(it) }.toString()
        params["INDUSTRY_TYPE_ID"] = "Retail120"
        params["REQUEST_TYPE"] = "ADD_MONEY"
        params["SSO_TOKEN"] = viewModel.paytmDetail?.accessToken
        viewModel.orderId = response.orderId
        viewModel.orderEvent.value = PaytmOrder(params)
    }

    override fun onError(message: String?) {
        (target as PaymentViewModel).handleError(message)
    }

    override fun onErrors(errors: ArrayList<*>) {
        (target as PaymentViewModel).handleErrors(errors)
    }
}
