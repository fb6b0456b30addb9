/*
 * Holds the withdrawal state for WithdrawAmountFragment and requests the transaction charges once,
 * when the view model is created. The fragment sets calvelorDetail and reads chargeId and
 * appliedCharge when it builds the Next bundle. It observes the lazy streams.
 */
package app.calvelor.ui

import android.app.Application
import api.ResponseErrorCallback as ApiCallback
import app.network2.NetworkState as ApiProvider
import listener.ClickListener
import app.booking3.BaseViewModel
import app.booking3.ObservableValue
import com.prinorel.sytenor.repository.network.responses.RTCalveLorRefundTransactionChargesResponse
import com.prinorel.sytenor.repository.network.responses.RTCalvelorDetail
import app.network2.NetworkClients as ApiClient

class WithdrawAmountViewModel(val mApplication: Application) : BaseViewModel(mApplication) {
    var calvelorDetail: RTCalvelorDetail? = null
    var refundChargesResponse: RTCalveLorRefundTransactionChargesResponse? = null
    var maxAmount: Double? = null
    var chargeId: Int? = null
    var appliedCharge: Double? = null

    val amountState by lazy { ObservableValue<String>() }

    val submitState by lazy { ObservableValue<Boolean>() }
    val errorMessageEvent by lazy { ObservableValue<String>() }

    init {
        // Set synchronously so loading shows before any response. The success path clears it with
        // postValue, which works from a background thread, and keeps the charges response.
        loadingState.value = true

        ApiProvider.enqueueCall(
            ApiClient.userService().getCalveLorTransactionCharges(),
            ApiCallback(object : ClickListener {
                override fun onSuccess(result: Any?) {
                    loadingState.postValue(false)
                    refundChargesResponse = result as RTCalveLorRefundTransactionChargesResponse?
                }
                override fun onError(message: String?) = handleError(message)
                override fun onErrors(errors: ArrayList<*>) = handleErrors(errors)
            }, 25)
        )
    }
}
