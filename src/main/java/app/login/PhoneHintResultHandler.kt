/*
 * One handler serves several results, chosen by type. Type 1 is the return from the permission
 * settings screen: a result code of -1 (RESULT_OK) asks for the notification permission again.
 * onFailure only logs a failed hint request. Any other result is the hint picker's: the chosen
 * number is parsed with default region "IN", and its national number goes into the phone field.
 * The picker path sets suppressResumeCheck whether it succeeds or throws, so the resume that
 * follows is not tracked as a screen view.
 */
package app.login

import android.util.Log
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.fragment.app.FragmentActivity
import com.prinorel.sytenor.widgets.RTEditText
import com.google.android.gms.auth.api.identity.Identity
import com.google.android.gms.tasks.OnFailureListener
import com.google.i18n.phonenumbers.PhoneNumberUtil

class PhoneHintResultHandler(private val fragment: LoginFragment, private val type: Int) :
    OnFailureListener, ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(result: ActivityResult) {
        when (type) {
            1 -> {
                if (result.resultCode == -1) {
                    fragment.askNotificationPermission2()
                }
            }
            else -> {
                try {
                    fragment.getViewModel().suppressResumeCheck = true
                    val client = Identity.getSignInClient(fragment.requireContext() as FragmentActivity)
                    val nid = client.getPhoneNumberFromIntent(result.data)
                    // A blank result leaves the field unchanged, but the resume flag stays set.
                    if (!nid.isBlank()) {
                        val pn = PhoneNumberUtil.getInstance().parse(nid, "IN")
                        val npd = pn.nationalNumber.toString()

                        (fragment.binding!!.secondView as RTEditText).setText(npd)
                    }
                } catch (e: Exception) {
                    fragment.getViewModel().suppressResumeCheck = true
                    Log.e(fragment.logTag, "phoneNumberHintIntentResultLauncher: Phone Number Hint failed")
                }
            }
        }
    }

    override fun onFailure(e: Exception) {
        Log.e(fragment.logTag, "Phone Number Hint failed")
    }
}
