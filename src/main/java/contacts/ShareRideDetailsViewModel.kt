package contacts

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.analytics.AppUtils.isValidPhoneNumber
import app.booking3.BaseViewModel
import app.booking3.ObservableValue as SingleLiveEvent

class ShareRideDetailsViewModel(
    application: Application,
) : BaseViewModel(application) {

    val contactSource: SingleLiveEvent<String> by lazy { SingleLiveEvent<String>() }

    val bookingSource: MutableLiveData<String> by lazy { MutableLiveData<String>() }

    val enabledState = MutableLiveData<Boolean>()

    val contacts = ArrayList<Contact>()

    var manualNumber: String? = null

    var manualNumberSelected = false

    var bookingId: Int? = null

    var inProgressFlow: Boolean = false

    fun updateEnabledState() {
        enabledState.value = if (manualNumberSelected) manualNumber.isValidPhoneNumber() else true
    }
}
