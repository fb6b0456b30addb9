/*
 * Holds the payment-list state that the click listeners and result callbacks share, and starts the
 * two network calls behind it. Most fields are written from outside: listeners set paymentMode
 * before calling changeDefaultPaymentMode, and the details handler stores cashback texts and
 * clears showOnResume. Both calls set the loading state first, then hand their results to
 * callbacks built around this view model.
 */
package app.payment.modes

import android.app.Application
import api.ErrorCallback
import api.PaymentRequests
import api.RemoteRequests as Session
import androidx.lifecycle.MutableLiveData
import app.booking.ui.RemoteNotificationData
import app.booking3.BaseViewModel
import app.callback.CallbackAdapter
import app.network2.NetworkClients as ApiProvider
import app.network2.NetworkState
import com.prinorel.sytenor.repository.network.requests.RTChangeDefaultPaymentModeRequest
import com.prinorel.sytenor.repository.network.requests.RTPaymentDetailsRequest
import com.prinorel.sytenor.repository.network.responses.RTPaytmDetail
import com.prinorel.sytenor.repository.network.responses.RTCalvelorDetail

class WalletViewModel(application: Application) : BaseViewModel(application) {
    /**
     * These LiveData holders are built on first access by WalletViewModelFactory, and each gets
     * its own instance.
     */
    val cashbackLazy by lazy(WalletViewModelFactory.paytmFactory)
    val calvelorLazy by lazy(WalletViewModelFactory.calvelorFactory)
    /**
     * The click listeners serialize the cached Paytm and Calvelor details for the load-money
     * screens. Null means no detail is cached.
     */
    var paytmDetail: RTPaytmDetail? = null
    var paytmCashbackText: String? = null
    var calvelorDetail: RTCalvelorDetail? = null
    var calvelorCashbackText: String? = null
    /**
     * Compared against calvelor and paytm. Any non-blank value changes how details answers and
     * screen results are handled.
     */
    var selectionSource: String? = null
    var paymentMode: String? = null
    /**
     * Resolves to the app preferences, where the Paytm expired-alert time is kept.
     */
    val paytmPrefs by lazy(WalletViewModelFactory.repositoryFactory)
    var showOnResume = true
    /** A toast owed once the payment modes show again: the default mode was updated, or reset. */
    var pendingUpdateToast = false
    var pendingResetToast = false
    val loadingLazy by lazy(WalletViewModelFactory.defaultFactory)
    /** The payment-details answer (RTPaymentDetailsResponse) the payment list draws from. */
    val lazyState: Lazy<MutableLiveData<Any?>> = lazy { MutableLiveData<Any?>() }

    /**
     * Sends the current paymentMode, so callers must set it first.
     */
    fun changeDefaultPaymentMode() {
        loadingState.value = true
        val request = RTChangeDefaultPaymentModeRequest(paymentMode)
        val onResult = RemoteNotificationData(this, 28)
        val callback = ErrorCallback(onResult, 0)
        NetworkState.enqueueCall(ApiProvider.userService().updateDefaultPaymentMode(request), callback)
    }

    fun fetchPaymentDetails() {
        loadingState.value = true
        // The request carries the fixed string payment_menu_type and the cityId from the session's
        // cache holder.
        PaymentRequests.fetchPaymentDetails(RTPaymentDetailsRequest("payment_menu_type", Session.cacheHolder.cityId), CallbackAdapter(this, 2))
    }
}
