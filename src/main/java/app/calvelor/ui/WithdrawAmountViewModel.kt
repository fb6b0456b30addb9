package app.calvelor.ui

import android.app.Application
import api.ApiCallback
import api.ApiProvider
import app.booking3.BaseViewModel
import app.booking3.ObservableValue
import com.prinorel.sytenor.repository.network.responses.RTCalveLorRefundTransactionChargesResponse
import com.prinorel.sytenor.repository.network.responses.RTCalvelorDetail
import network.ApiClient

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
        loadingLiveData.value = true

        ApiProvider.getExecutor().execute(
            ApiClient.getService().getRefundTransactionCharges(),
            ApiCallback { refundChargesResponse = it }
        )
    }
}
