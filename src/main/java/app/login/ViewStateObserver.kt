/*
 * Routes LoginViewModel LiveData values to LoginFragment, casting the untyped value to what the
 * matching stream carries. Pairing a type with the wrong stream fails with a ClassCastException.
 * Type 5 hides the keyboard and opens the verification fragment when the response has both a user
 * id and a phone number. Type 6, and any other unlisted number, launches the phone hint picker.
 */
package app.login

import androidx.activity.result.IntentSenderRequest
import androidx.core.os.bundleOf
import com.prinorel.sytenor.repository.network.responses.RTUserResponse
import app.analytics.hideKeyboardFromActivity
import app.booking.otp.OtpFragment as UserVerificationFragment

// The type selects which view model event this observer handles
class ViewStateObserver(private val fragment: LoginFragment, private val type: Int) : (Any?) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?) {
        when (type) {
            0 -> fragment.submitLoginState(value as Boolean)
            1 -> fragment.showErrorMessage(value as String?)
            2 -> fragment.showApiErrors(value as List<Nothing>)
            3 -> {
                value as Boolean
                fragment.showAlert(2131952044)
            }
            // The value is a string resource id; it is converted to Int and resolved to text
            // before being shown.
            4 -> fragment.showErrorMessage(fragment.getString((value as Number).toInt()))
            5 -> {
                val response: RTUserResponse = value as RTUserResponse
                hideKeyboardFromActivity(fragment.requireActivity())
                val userId = response.userId
                if (userId != null) {
                    val integerUserId: Int = userId.toInt()
                    val phoneNumber = response.phone
                    // navFragment stays null when the phone number is missing, so no navigation
                    // happens for such a response.
                    var navFragment: UserVerificationFragment? = null
                    if (phoneNumber != null) {
                        val verificationStatus = response.status
                        val arguments = bundleOf(
                            "bundle_key_user_id" to integerUserId,
                            "bundle_key_user_phone" to phoneNumber,
                            "bundle_key_user_status" to verificationStatus
                        )
                        navFragment = UserVerificationFragment()
                        navFragment.setArguments(arguments)
                    }
                    if (navFragment != null) {
                        // The pending rationale request is cleared before leaving this screen, so
                        // a later rationale click cannot call proceed on it.
                        fragment.dismissRationale()
                        fragment.navigateTo(navFragment, true, 2131362748)
                    }
                }
            }
            else -> fragment.phoneHintLauncher.launch(value as IntentSenderRequest)
        }
    }
}
