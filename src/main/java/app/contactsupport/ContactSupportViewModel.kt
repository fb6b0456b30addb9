/*
 * Holds the contact support screen's state: the booking id and booking flag used on submit, the
 * reasons that the adapter marks checked, and an event holder plus loading state exposed for the
 * result handler.
 */
package app.contactsupport

import android.app.Application
import app.booking3.BaseViewModel
import app.booking3.ObservableValue as EventLiveData
import com.prinorel.sytenor.repository.network.responses.RTCallRequestReason

class ContactSupportViewModel(application: Application) : BaseViewModel(application) {
    var bookingId: Int? = null
    val repository by lazy { EventLiveData<Any>() }
    var isBooking = false
    var callRequestReasons: MutableList<RTCallRequestReason> = mutableListOf()

    // The call-request result handler (app.callbacks.ResponseCallback kind 13) uses these names
    val loaderLiveData get() = loadingState
    val callRequestLiveDataLazy = lazy { repository }
}
