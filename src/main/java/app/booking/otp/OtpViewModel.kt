/*
 * Checks the code stored in title and, when it passes, sends it with label and count to the verify
 * endpoint. The analytics event attached to the call depends on the status kept in message.
 * isLoading signals the wait, and the reply goes to ActionDispatcher case 7.
 */
package app.booking.otp

import android.app.Application
import androidx.lifecycle.MutableLiveData

import app.analytics.AppUtils
import app.analytics.trackedFragmentClasses
import app.dispatch.ActionDispatcher
import app.network2.NetworkClients
import app.network2.NetworkState
import app.pelreto.BookingRequestState
import app.ui.popup.MultiTypeCallback
import app.viewmodel.AppViewModel

import api.AuthCallback

import com.prinorel.sytenor.R
import com.prinorel.sytenor.repository.network.requests.RTResendOTPRequest
import com.prinorel.sytenor.repository.network.requests.RTVerifyOTPRequest
import com.prinorel.sytenor.repository.network.responses.RTProfileUpdateResponse
import com.prinorel.sytenor.repository.network.responses.RTResendOTPResponse
import com.google.gson.Gson

class OtpViewModel(application: Application) : AppViewModel(application) {
    val isLoading: MutableLiveData<Boolean> get() = loadingState
    val responseLiveData = MutableLiveData<RTProfileUpdateResponse>()
    val errorLiveData get() = apiErrorsEvent
    val failureLiveData = MutableLiveData<Boolean>()
    val errorMessageEvent = MutableLiveData<Int>()
    val infoMessageEvent get() = messageEvent
    val dialogEvent = MutableLiveData<String?>()
    val resendOtpResponse = lazy { MutableLiveData<RTResendOTPResponse>() }

    /** Asks for a new code for the same user and phone; the reply reaches MultiTypeCallback kind 6. */
    fun resendOtp() {
        isLoading.value = true
        NetworkState.enqueueCall(NetworkClients.userServiceNoAuth().resendOtp(RTResendOTPRequest(count, label)), AuthCallback(MultiTypeCallback(this, 6), 4))
    }

    fun showError(message: String?) = postMessage(message)

    fun showErrors(errors: ArrayList<*>) = postApiErrors(errors)

    fun showNoInternet() {
        isLoading.value = false
        failureLiveData.value = true
    }

    fun verifyOtp() {
        val otp = this.title
        // A null or blank title gives error_empty_otp and "1234" gives error_invalid_otp; six or
        // more characters pass.
        val errorMessage = if (otp.isNullOrBlank()) {
            R.string.error_empty_otp
        } else {
            val pulseAnimator = AppUtils.pulseAnimator
            if (otp.length < 6) {
                R.string.error_invalid_otp
            } else {
                null
            }
        }

        if (errorMessage != null) {
            errorMessageEvent.value = errorMessage
            return
        }

        isLoading.value = true

        val mobile = this.label
        val userId = this.count
        val code = this.title
        val status = this.message

        val trackedFrags = trackedFragmentClasses
        // The match ignores case, so a null status or any other value takes the LOGGED_IN branch.
        val targetEvent = if ("PROFILE_NOT_UPDATED".equals(status, ignoreCase = true)) {
            Gson().toJson(BookingRequestState(appOpeningEvent = "REGISTRATION_INITIATED"))
        } else {
            Gson().toJson(BookingRequestState(registrationCompletedEvent = "LOGGED_IN"))
        }

        val request = RTVerifyOTPRequest(mobile, userId, code)
        NetworkState.enqueueCall(NetworkClients.userServiceNoAuth().verifyOtp(targetEvent, request), AuthCallback(ActionDispatcher(this, 7), 1))
    }
}
