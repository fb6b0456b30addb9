package app.payment

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.booking3.BaseViewModel
import app.booking3.ObservableValue
import app.network2.NetworkClients as ApiServices
import api.ResponseErrorCallback as ApiCallback
import listener.ClickListener
import com.prinorel.sytenor.repository.network.responses.RTConvertPaymentResponse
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

    /** The online part of a payment made partly online and partly in cash. */
    var partialOnlineAmount: String? = null
    /** The text asking to confirm paying this trip by cash instead. */
    var messageOnCashPayment: String? = null
    /** A Razorpay checkout is open for this payment. */
    var conversionStarted: Boolean = false
    /** The delayed-UPI view has been shown. */
    var isLoading: Boolean = false

    // The payment dialog's streams: the status changed (shown again), a message to show, close, Razorpay checkout options to open.
    val successEvent by lazy { ObservableValue<Any?>() }
    val uiEvent by lazy { ObservableValue<String?>() }
    val stateEvent by lazy { ObservableValue<Any?>() }
    val actionEvent by lazy { ObservableValue<JSONObject>() }

    /** The trip's payment became cash: the UPI request is closed and the dialog shows the pay-by-cash result with the refund note. */
    fun onPaymentConverted(response: RTConvertPaymentResponse?) {
        loadingState.value = false
        timerRunning = false
        response?.upiRefundMessage?.let { payerPhone = it }
        orderId = "cash"
        paymentMode = "UPI_PAYMENT_FAILURE"
        successEvent.value = true
    }

    fun convertPayment() {
        amount?.let {
            loadingState.value = true
            val request = RTConvertPaymentRequest(it)
            PaymentRequests.api.enqueueCall(
                ApiServices.userService().convertPaymentToCash(request),
                ApiCallback(object : ClickListener {
                    override fun onSuccess(result: Any?) = onPaymentConverted(result as RTConvertPaymentResponse?)
                    override fun onError(message: String?) = handleError(message)
                    override fun onErrors(errors: ArrayList<*>) = handleErrors(errors)
                }, 12)
            )
        }
    }
}
