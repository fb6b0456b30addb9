package app.payment

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.booking3.BaseViewModel
import app.handlers.ResultHandler
import app.network.ApiServices
import app.requests.ApiCallback
import api.PaymentRequests
import com.prinorel.sytenor.repository.network.requests.RTConvertPaymentRequest
import org.json.JSONObject

class PaymentViewModel(val app: Application) : BaseViewModel(app) {
    var upiId: String? = null
    var paymentMode: String? = null
    var walletName: String? = null
    var remainingMillis: Long = 0L
    var isInitiated: Boolean = false
    var amount: Int? = null
    var payerName: String? = null
    var payerPhone: String? = null
    var statusMessage: String? = null
    var timerRunning: Boolean = false
    var initialized: Boolean = true
    var errorMessage: String? = null
    var isProcessingUpi: Boolean = false
    var timerFinished: Boolean = false
    var orderId: String? = null
    var transactionId: String? = null
    val detailsState by lazy {
        MutableLiveData<String?>()
    }
    val statusState by lazy {
        MutableLiveData<String>()
    }
    val errorState by lazy {
        MutableLiveData<String?>()
    }
    val loadingState2 by lazy {
        MutableLiveData<Boolean>()
    }

    fun convertPayment() {
        amount?.let {
            loadingState.value = true
            val request = RTConvertPaymentRequest(it)
            PaymentRequests.apiClient().enqueue(
                ApiServices.get().convertPayment(request),
                ApiCallback(ResultHandler(this, 20), 12)
            )
        }
    }
}
