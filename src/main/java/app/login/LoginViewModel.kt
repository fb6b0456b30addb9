/*
 * Holds the login form state and sends the login request. submitLogin validates phoneNumber; an
 * empty or invalid number is posted as a string resource on errorMessageResource, and nothing is
 * sent. Otherwise it sets isLoading and enqueues the login call. The getters expose
 * BaseViewModel's LiveData under names the fragment observes, and userResponse is the stream the
 * fragment navigates from. suppressResumeCheck is shared with LoginFragment and
 * PhoneHintResultHandler to skip one screen-view event.
 */
package app.login

import android.app.Application
import app.booking3.BaseViewModel
import com.prinorel.sytenor.R
import com.prinorel.sytenor.common.RTApplication
import com.prinorel.sytenor.repository.network.requests.RTLoginRequest
import androidx.lifecycle.MutableLiveData
import api.ResponseErrorCallback as ApiCallback
import app.analytics.AppUtils as CommonUtils
import app.booking3.UserSession
import app.dispatch.ActionDispatcher as ResponseHandler
import app.network2.NetworkClients as ApiProvider
import app.network2.NetworkState as LoginRepository
import com.prinorel.sytenor.repository.network.responses.RTUserResponse
import retrofit2.Call

class LoginViewModel(application: Application) :
    BaseViewModel(application) {

    init {
        UserSession.getUser() ?: Unit
    }

    val isLoading get() = loadingState
    val errorMessage get() = messageEvent
    val apiErrors get() = apiErrorsEvent
    val alertEvent get() = completionEvent
    val errorMessageResource get() = lazyEvent
    val userResponse = MutableLiveData<RTUserResponse>()

    fun userData() = userResponse

    var phoneNumber: String? = null
    var suppressResumeCheck: Boolean = false

    fun submitLogin() {
        // The blank check comes first so isValidPhoneNumber never sees a null or blank value.
        // Blank gives PHONE_NUMBER_EMPTY, a failed check gives PHONE_NUMBER_NOT_VALID, and null
        // means the number passed.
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
        val apiHelper = LoginRepository
        val apiCallback = ApiCallback(callback)
        // The cast lets the typed login call go through enqueueCall, which takes Call<Any?>.
        @Suppress("UNCHECKED_CAST")
        apiHelper.enqueueCall(ApiProvider.userServiceNoAuth().login(request) as Call<Any?>, apiCallback)
    }
}
