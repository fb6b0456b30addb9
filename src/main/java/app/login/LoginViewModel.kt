package app.login

import android.app.Application
import app.booking3.BaseViewModel
import com.prinorel.sytenor.R
import com.prinorel.sytenor.common.RTApplication
import com.prinorel.sytenor.repository.network.requests.RTLoginRequest
import handlers.ResponseHandler
import network.ApiProvider
import repository.ApiCallback
import repository.LoginRepository
import utils.CommonUtils

class LoginViewModel(application: Application) :
    BaseViewModel(application) {

    init {
        RTApplication.instance.userRepository.currentUser ?: Unit
    }

    var phoneNumber: String? = null
    var suppressResumeCheck: Boolean = false

    fun submitLogin() {
        val validateMessageResource: Int? = if (phoneNumber.isNullOrBlank()) {
            R.string.PHONE_NUMBER_EMPTY
        } else {
            if (!CommonUtils.isValidPhoneNumber(phoneNumber)) {
                R.string.PHONE_NUMBER_NOT_VALID
            } else {
                null
            }
        }
        if (validateMessageResource != null) {
            errorMessageResource.value = validateMessageResource
            return
        }
        isLoading.value = true
        val callback = ResponseHandler(this, 6)
        val request = RTLoginRequest(phoneNumber)
        val apiHelper = LoginRepository.getApiHelper()
        val apiCallback = ApiCallback(callback)
        apiHelper.execute(ApiProvider.getService().login(request), apiCallback)
    }
}
