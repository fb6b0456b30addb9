/*
 * Keeps payment screen state: fetched detail objects for two providers, their enabled flags, a
 * selected menu type and a lazily created LiveData of PaymentMethodDetails; loadPaymentDetails
 * starts the fetch for the cached city.
 */
package app.payment

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.booking3.BaseViewModel
import app.dispatch.ActionDispatcher
import api.PaymentRequests
import api.RemoteRequests
import com.prinorel.sytenor.repository.network.requests.RTPaymentDetailsRequest
import com.prinorel.sytenor.repository.network.responses.RTPaytmDetail
import com.prinorel.sytenor.repository.network.responses.RTCalvelorDetail

class PaymentDetailsViewModel(application: Application) : BaseViewModel(application) {
    var calveLorDetail: RTCalvelorDetail? = null
    var paytmDetail: RTPaytmDetail? = null
    var selectedMenuType: String? = null
    var isCalveLorEnabled = false
    var isPaytmEnabled = false
    val paymentMethodDetails by lazy { MutableLiveData<PaymentMethodDetails>() }

    fun loadPaymentDetails() {
        // postValue sets the loading flag from any thread, before the request is sent.
        loadingState.postValue(true)
        PaymentRequests.fetchPaymentDetails(
            RTPaymentDetailsRequest("payment_menu_type", RemoteRequests.cacheHolder.cityId),
            ActionDispatcher(this, 20),
        )
    }
}
