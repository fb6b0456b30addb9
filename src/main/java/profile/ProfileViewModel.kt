/*
 * Holds the profile screen state: the chosen SOS phone plus four lazily created holders from
 * ProfileViewModelInitializer. The constructor reads settingsState, which creates that holder and
 * seeds it with the session user.
 */
package profile

import android.app.Application
import app.booking3.BaseViewModel
import app.booking3.ObservableValue
import app.booking3.UserSession
import com.prinorel.sytenor.repository.network.responses.RTUserResponse

class ProfileViewModel : BaseViewModel {

    val className = ProfileViewModel::class.java.getSimpleName()
    /**
     * Set by onContactPicked just before the SOS update request is built from it.
     */
    var selectedPhone: String? = null
    val deleteState = lazy(ProfileViewModelInitializer.deleteState)
    val logoutState = lazy(ProfileViewModelInitializer.logoutState)
    val settingsState = lazy(ProfileViewModelInitializer.settingsState)
    val contactState = lazy(ProfileViewModelInitializer.contactState)

    constructor(application: Application) : super(application) {
        (settingsState.value as ObservableValue<RTUserResponse?>).value = UserSession.getUser()
    }
}
