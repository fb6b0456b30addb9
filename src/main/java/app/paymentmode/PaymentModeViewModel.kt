/*
 * Keeps the payment-mode screen's state: lazily built data holders, plain fields that
 * PaymentModeClickListener and PaymentUiObserver read and write, and updatePaymentMode, which
 * sends the chosen mode to the server.
 */
package app.paymentmode

import android.app.Application
import androidx.lifecycle.MutableLiveData
import api.PaymentRequests
import api.RideErrorCallback
import app.booking3.BaseViewModel
import app.booking3.ObservableValue
import app.callback.CallbackAdapter
import app.network2.NetworkClients
import com.prinorel.sytenor.repository.network.requests.RTPaymentModeUpdateRequest
import com.prinorel.sytenor.repository.network.responses.RTCommonMessageResponse

class PaymentModeViewModel(application: Application) : BaseViewModel(application) {
    /**
     * Each provider builds a fresh holder when invoked, so each Lazy here creates its own instance
     * on first access and keeps it for the life of this view model; kinds 1 to 3 give
     * MutableLiveData, 0 and 4 ObservableValue.
     */
    val paytmState: Lazy<MutableLiveData<Any?>> = lazy(PaymentViewModelFactory.stateProvider)
    val calveLorState: Lazy<MutableLiveData<Any?>> = lazy(PaymentViewModelFactory.uiStateProvider)
    val upiState: Lazy<MutableLiveData<Any?>> = lazy(PaymentViewModelFactory.errorProvider)
    val resultState: Lazy<ObservableValue<Any?>> = lazy(PaymentViewModelFactory.alertProvider)
    val repository: Lazy<ObservableValue<Any?>> = lazy(PaymentViewModelFactory.repositoryProvider)

    /** "yes" closes the payment-mode dialog (a confirmed alert or a finished wallet top-up); "no" keeps it open. */
    val paytmStatusState: Lazy<MutableLiveData<Any?>> = lazy { MutableLiveData<Any?>() }
    /** The answer to a change of payment mode (MultiTypeCallback's default kind). */
    val changePaymentResponse: Lazy<MutableLiveData<RTCommonMessageResponse>> = lazy { MutableLiveData<RTCommonMessageResponse>() }

    // Posted true to check one mode's box: cash, the red wallet, Paytm, or pay later (UPI).
    val modeLiveData by lazy { MutableLiveData<Any?>() }
    val calveLorLiveData by lazy { MutableLiveData<Any?>() }
    val paytmResultLiveData by lazy { MutableLiveData<Any?>() }
    val upiResultLiveData by lazy { MutableLiveData<Any?>() }

    /**
     * Reading this forces paytmState to be created; its value is the details response that holds
     * both the Paytm and the CalveLor entries.
     */
    val paytmLiveData
        get() = paytmState.value as MutableLiveData<Any>

    val upiLiveData
        get() = upiState.value as MutableLiveData<Any>

    // region Payment mode update

    var status: String? = "no"
    /**
     * In the click listener only 0 lets a low-balance wallet be selected; in PaymentUiObserver
     * null or 0 enables computing the low-balance flags.
     */
    var balanceFlag: Int? = null
    var preferredMethod: String? = null
    var pendingMethod: String? = null
    /**
     * One of "cash", "paytm", "calvelor" or "UPI"; while it is null and preferredMethod is blank,
     * PaymentUiObserver falls back to the cached saved mode.
     */
    var selectedMethod: String? = null
    var paymentId: String? = null
    var paymentReference: String? = null
    var responseMessage: String? = null
    /**
     * Compared with the response's balanceAmount: 50.0 against 50.0 sets the wallet's low-balance
     * flag, while 0.0 or null never does.
     */
    var calveLorBalance: Double? = null
    var paytmBalance: Double? = null
    var walletRef: String? = null
    var paytmRef: String? = null

    /**
     * Turns loadingState on, then enqueues the update with balanceFlag, selectedMethod, paymentId
     * and status in the request; the reply goes to a CallbackAdapter built with kind 1.
     */
    fun updatePaymentMode() {
        loadingState.value = true
        val payload = RTPaymentModeUpdateRequest(
            bookingId = balanceFlag,
            paymentMode = selectedMethod,
            isCalveLorAlertShown = paymentId,
            isCashBackAlertShown = status
        )
        PaymentRequests.api.enqueueCall(
            NetworkClients.userService().updatePaymentMode(payload),
            RideErrorCallback(
                CallbackAdapter(this, 1),
                '\u0000'
            )
        )
    }

    // endregion
}
