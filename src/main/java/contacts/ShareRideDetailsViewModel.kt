/*
 * Holds the share screen's state. This covers the choice between existing contacts and a
 * hand-typed number, the contacts to send, the booking id and flow flag, and the LiveData that the
 * fragment observes.
 */
package contacts

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.analytics.AppUtils.isValidPhoneNumber
import app.booking3.BaseViewModel
import app.booking3.ObservableValue as SingleLiveEvent

class ShareRideDetailsViewModel(
    application: Application,
) : BaseViewModel(application) {

    /**
     * Created on first access, and the fragment's onViewCreated reads it through observer mode 7.
     */
    val contactSource: SingleLiveEvent<String> by lazy { SingleLiveEvent<String>() }

    val bookingSource: MutableLiveData<String> by lazy { MutableLiveData<String>() }

    val enabledState = MutableLiveData<Boolean>()

    /**
     * Sent in full as the body of the share-route request.
     */
    val contacts = ArrayList<String>()

    var manualNumber: String? = null

    var manualNumberSelected = false

    /**
     * Null until the fragment's onCreate reads its arguments.
     */
    var bookingId: Int? = null

    var inProgressFlow: Boolean = false

    // The screen and the share request's result handler (RemoteNotificationData kind 12) use these names
    val isLoading get() = loadingState
    val loading get() = loadingState
    val errorMessage get() = messageEvent
    val apiErrors get() = apiErrorsEvent
    val defaultError get() = completionEvent
    val shareMessage get() = lazyOf(contactSource)

    fun lazyEvent() = lazyEvent

    fun showErrorMessage(message: String?) = postMessage(message)

    fun showErrors(errors: List<*>) = postApiErrors(errors)


    fun updateEnabledState() {
        // Always true when existing contacts are chosen. With manual entry it is true only when
        // isValidPhoneNumber accepts manualNumber, which is null right after either option is
        // tapped.
        enabledState.value = if (manualNumberSelected) isValidPhoneNumber(manualNumber) else true
    }
}
