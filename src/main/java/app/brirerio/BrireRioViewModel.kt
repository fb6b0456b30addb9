package app.brirerio

import android.app.Application
import app.booking3.BaseViewModel
import app.booking3.ObservableValue
import app.analytics.AppUtils
import app.binding.FragmentBrireRioBinding
import app.network2.NetworkClients
import app.network2.NetworkState
import app.requests.RequestCallback
import api.ResponseErrorCallback
import com.prinorel.sytenor.R

class BrireRioViewModel(application: Application) : BaseViewModel(application) {
    var bookingId: Int? = null

    val state: ObservableValue<Any?> by lazy(InvoiceStateFactory.instance)
	var email: String? = null

    /** Mails the booking's invoice to [email]; a missing or invalid address goes to the field as an error. */
    fun brireRio(binding: FragmentBrireRioBinding) {
        val mail = email
        val errorRes = when {
            mail.isNullOrBlank() -> R.string.key_please_enter_email
            !AppUtils.isValidEmail(mail) -> R.string.key_please_enter_valid_email
            else -> null
        }
        if (errorRes != null) {
            lazyEvent.value = errorRes
            return
        }
        loadingState.value = true
        NetworkState.enqueueCall(
            NetworkClients.userService().getBookingInvoice(bookingId, mail!!),
            ResponseErrorCallback(object : RequestCallback {
                override fun onSuccess(result: Any?) {
                    loadingState.postValue(false)
                    state.postValue(result)
                }
                override fun onError(message: String?) = handleError(message)
                override fun onErrors(errors: ArrayList<*>) = handleErrors(errors)
            }, 0.toByte())
        )
    }
}
