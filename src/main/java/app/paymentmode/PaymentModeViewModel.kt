package app.paymentmode

import android.app.Application
import androidx.lifecycle.MutableLiveData
import api.PaymentRequests
import api.RideErrorCallback
import app.booking3.BaseViewModel
import app.callback.CallbackAdapter
import app.network2.NetworkClients
import com.prinorel.sytenor.repository.network.requests.RTPaymentModeUpdateRequest

class PaymentModeViewModel(application: Application) : BaseViewModel(application) {
    val paytmState: Lazy<Any> = lazy(PaymentViewModelFactory.stateProvider)
    val calveLorState: Lazy<Any> = lazy(PaymentViewModelFactory.uiStateProvider)
    val upiState: Lazy<Any> = lazy(PaymentViewModelFactory.errorProvider)
    val resultState: Lazy<Any> = lazy(PaymentViewModelFactory.alertProvider)
    val repository: Lazy<Any> = lazy(PaymentViewModelFactory.repositoryProvider)

    val paytmLiveData
        get() = paytmState.value as MutableLiveData<Any>

    val upiLiveData
        get() = upiState.value as MutableLiveData<Any>

    // region Payment mode update

    var status: String? = "no"
    var balanceFlag: Int? = null
    var preferredMethod: String? = null
    var pendingMethod: String? = null
    var selectedMethod: String? = null
    var paymentId: String? = null
    var paymentReference: String? = null
    var responseMessage: String? = null
    var calveLorBalance: Double? = null
    var paytmBalance: Double? = null
    var walletRef: String? = null
    var paytmRef: String? = null

    fun updatePaymentMode() {
        loadingState.value = true
        val payload = RTPaymentModeUpdateRequest(
            balanceFlag = balanceFlag,
            paymentMode = selectedMethod,
            paymentId = paymentId,
            paymentRef = status
        )
        PaymentRequests.api.execute(
            NetworkClients.apiService().updatePaymentMode(payload),
            RideErrorCallback(
                CallbackAdapter(this, 1),
                '\u0000'
            )
        )
    }

    // endregion
}
