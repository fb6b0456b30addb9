package createaccount

import android.app.Application
import app.booking.ui.ClickActionHandler
import app.booking3.DeviceSyncViewModel
import com.prinorel.sytenor.repository.network.responses.RTUserResponse

class CreateAccountViewModel(application: Application) : DeviceSyncViewModel(application) {

    var userId: Int? = null
    var userPhone: String? = null
    var email: String? = null
    var userName: String? = null
    var countryCode: String? = null

    // ClickActionHandler (kind 1, the create-account button) reads these under its own names
    val firstName: String? get() = userName
    val mobileNumber: String? get() = userPhone

    fun errorState() = lazyEvent

    fun onNextClick(fragment: CreateAccountFragment) {
        ClickActionHandler(1, fragment, this).onSafeClick(null)
    }

    /** Sign-up finished for [user] (app.callbacks.ResponseCallback kind 5): the screen goes on to the dashboard. */
    fun onUserUpdated(user: RTUserResponse) {
        loadingState.value = false
        lazyState.value = user
    }
}
