package booking.voicenotes

import androidx.fragment.app.FragmentActivity
import app.measure.DialogHelper
import com.prinorel.sytenor.common.RTApplication

/**
 * An alert of the voice-note dialog: title, message and one positive button. tag is the alert key
 * that the button's AlertButtonClickEvent carries back to the dialog's onAlertPositive.
 */
class CommonAlertDialog(
    val title: String?,
    val message: String,
    val positiveButtonTitle: String?,
    val tag: String
)

/** Shows a [CommonAlertDialog] over the activity in front. */
object AlertHandler {

    fun showAlert(alert: CommonAlertDialog) {
        val activity = RTApplication.instance.currentActivity as? FragmentActivity ?: return
        DialogHelper.showAlertDialog(
            activity,
            alert.message,
            alert.title,
            positiveButtonText = alert.positiveButtonTitle,
            alertKey = alert.tag
        )
    }
}
