package builders

import androidx.core.os.bundleOf
import app.booking3.AlertDialogFragment

/**
 * Builds the app's alert dialogs.
 */
object SetBuilder {

    @JvmStatic
    fun newAlertDialog(
        title: String?,
        message: String,
        isNegativeButtonRequired: Boolean,
        negativeButtonText: String?,
        positiveButtonText: String?,
        neutralButtonText: String?,
        isDismissable: Boolean,
        extras: String?,
        showNow: Boolean
    ): AlertDialogFragment = AlertDialogFragment().apply {
        arguments = bundleOf(
            "title" to title,
            "message" to message,
            "show_negative_button" to isNegativeButtonRequired,
            "negative_button_text" to negativeButtonText,
            "positive_button_text" to positiveButtonText,
            "neutral_button_text" to neutralButtonText,
            "is_dismissable" to isDismissable,
            "extras" to extras,
            "show_now" to showNow
        )
    }
}
