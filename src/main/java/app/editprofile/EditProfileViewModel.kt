package app.editprofile

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.booking3.BaseViewModel
import app.booking3.ObservableValue
import app.booking3.UserSession
import com.prinorel.sytenor.repository.network.responses.RTUserResponse

/**
 * State of the edit-profile screen: the fields start from the signed-in user; the save action
 * (ClickActionHandler kind 19) validates them and sends the update, whose result EditProfileCallback
 * hands back here.
 */
class EditProfileViewModel(application: Application) : BaseViewModel(application) {

    val user: RTUserResponse? = UserSession.getUser()

    private var enteredName: String? = user?.name
    private var enteredEmail: String? = user?.email

    var gender: String? = user?.gender
    var dob: String? = user?.dateOfBirth
    val lastName: String? = null

    val dobDisplay = MutableLiveData<String>()

    /** Years before today at which the date-of-birth picker opens when no date is set yet (ScreenClickListener 13). */
    val minAge: Int = 0
    val updateSuccess = ObservableValue<Boolean>()

    val fullName: String? get() = enteredName
    val firstName: String? get() = enteredName
    val email: String? get() = enteredEmail

    val isLoading get() = loadingState
    val errorMessage = ObservableValue<String?>()
    val apiErrors = ObservableValue<List<*>>()
    val networkError = ObservableValue<Boolean>()
    val errorResourceEvent = ObservableValue<Int>()

    fun errorState() = errorResourceEvent

    fun setFullName(name: String) {
        enteredName = name
    }

    fun setEmail(email: String) {
        enteredEmail = email
    }
}
