/*
 * Checks the code stored in title and, when it passes, sends it with label and count to the verify
 * endpoint. The analytics event attached to the call depends on the status kept in message.
 * isLoading signals the wait, and the reply goes to ActionDispatcher case 7.
 */
package app.booking.otp

import android.app.Application

import app.analytics.AppUtils
import app.analytics.trackedFragmentClasses
import app.dispatch.ActionDispatcher
import app.network2.NetworkClients
import app.pelreto.BookingRequestState
import app.viewmodel.AppViewModel

import api.AuthCallback
import api.ProfileApi

import com.prinorel.sytenor.R
import com.prinorel.sytenor.repository.network.requests.RTVerifyOTPRequest
import com.google.gson.Gson

class OtpViewModel(application: Application) : AppViewModel(application) {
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
        ProfileApi.getClient().enqueue(NetworkClients.getService().verifyOTP(targetEvent, request), AuthCallback(ActionDispatcher(this, 7)))
    }
}
