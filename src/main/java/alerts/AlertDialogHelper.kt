package alerts

import androidx.fragment.app.FragmentActivity
import app.measure.DialogHelper

/**
 * The alert call in the positional form its callers use: message, title, whether a negative
 * button shows, the button texts, the alert key (the buttons come back to the screen with it),
 * whether the alert may be dismissed, a neutral button text, whether an earlier alert is kept, and
 * extras. [defaultsMask] marks the arguments the caller left at their defaults.
 */
object AlertDialogHelper {
    @JvmStatic
    fun showAlert(
        activity: FragmentActivity?,
        message: String?,
        title: String?,
        showNegativeButton: Boolean,
        positiveButtonText: String?,
        negativeButtonText: String?,
        alertKey: String,
        isDismissable: Boolean,
        neutralButtonText: String?,
        keepPreviousDialog: Boolean,
        extras: String?,
        defaultsMask: Int,
    ) {
        if (activity == null) return
        DialogHelper.showAlertDialog(
            activity,
            message ?: "",
            title = title,
            showNegativeButton = showNegativeButton,
            positiveButtonText = positiveButtonText,
            negativeButtonText = negativeButtonText,
            neutralButtonText = neutralButtonText,
            isPreviousDialogRemovalRequired = !keepPreviousDialog || defaultsMask and 512 != 0,
            alertKey = alertKey,
            isDismissable = isDismissable,
            extras = extras,
        )
    }
}
