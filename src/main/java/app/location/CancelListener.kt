/*
 * Dialog cancel listener whose kind picks the reaction: kind 0 moves an RTLocationEnableActivity
 * to its next screen, and any other kind cancels a CancellableRequest.
 */
package app.location

import android.content.DialogInterface
import app.requests.CancellableRequest
import com.prinorel.sytenor.location.RTLocationEnableActivity

class CancelListener(private val target: Any, private val kind: Int) : DialogInterface.OnCancelListener {

    override fun onCancel(dialog: DialogInterface?) {
        when (kind) {
            0 -> (target as RTLocationEnableActivity).navigateToNextScreen()
            else -> (target as CancellableRequest).cancel()
        }
    }

}
