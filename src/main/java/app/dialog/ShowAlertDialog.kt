package app.dialog

import androidx.fragment.app.FragmentActivity
import app.measure.DialogHelper

/**
 * Shows an alert whose buttons come back to the screen with [identifier] as their key
 * (see DialogClickListener); a negative button is shown only when it has a text.
 */
fun showAlertDialog(
    activity: FragmentActivity,
    alertTitle: String? = null,
    alertMessage: String? = null,
    isCancellable: Boolean = false,
    positiveBtn: String? = null,
    negativeBtn: String? = null,
    identifier: String
) {
    DialogHelper.showAlertDialog(
        activity,
        alertMessage ?: "",
        title = alertTitle,
        showNegativeButton = negativeBtn != null,
        positiveButtonText = positiveBtn,
        negativeButtonText = negativeBtn,
        isDismissable = isCancellable,
        alertKey = identifier
    )
}
