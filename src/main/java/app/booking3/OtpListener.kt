/*
 * Serves a ContactDialerFragment as both a task failure listener and an activity result callback.
 * Failures are recorded through the application's crashlytics instance when it exists and are
 * logged under the fragment's logTag. A result reaches onContactPicked only when its code is
 * RESULT_OK and it carries an intent.
 */
package app.booking3

import android.app.Activity
import android.util.Log
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.prinorel.sytenor.common.RTApplication
import com.google.android.gms.tasks.OnFailureListener

class OtpListener(private val fragment: ContactDialerFragment):
    OnFailureListener, ActivityResultCallback<ActivityResult> {

    override fun onFailure(e: Exception) {
        fragment.run {
            val message = "startOTPListener onFailure: error: ${e.message}"
            RTApplication.instance.crashlytics?.recordException(e)
            Log.e(logTag, message)
        }
    }

    override fun onActivityResult(result: ActivityResult) {
        fragment.run {
            if (result.resultCode == Activity.RESULT_OK) {
                result.data?.apply {
                    onContactPicked(this)
                }
            }
        }
    }
}
