/*
 * Shows alert dialogs as fragments and removes an earlier one before each new one is shown. Each
 * showAlertDialog overload passes its arguments and defaults down to the full form, which calls
 * removeExistingDialog and then adds an AlertDialogFragment to the activity's fragment manager
 * under a key. Exceptions from removing or showing are caught, sent to the crash reporter when one
 * exists, and logged, so callers never see them. bind checks a view's layout and returns an
 * instance.
 */
package app.measure

import android.util.Log
import android.view.View

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity

import app.analytics.addFragment
import app.core.AppContainer

/**
 * Instances carry only the number given to the constructor, and bind always passes 17.
 */
class DialogHelper(@JvmField val kind: Int) {

    companion object {
        @JvmStatic
        fun bind(view: View): DialogHelper {
            val id = 2131362204
            // bind fails fast: when no CardView with this ID is found under the view, the ID's
            // resource name is looked up and put into the thrown NullPointerException's message.
            if (AppContainer.findChildViewById<CardView>(view, id) == null) {
                val resourceName = view.resources.getResourceName(id)
                throw NullPointerException("Missing required view with ID: " + resourceName)
            }
            // The cast throws ClassCastException when the view is not a ConstraintLayout, so bind
            // also requires that layout type.
            val root = view as ConstraintLayout
            return DialogHelper(17)
        }

        @JvmStatic
        fun removeExistingDialog(fragmentActivity: FragmentActivity) {
            try {
                val fragmentManager = fragmentActivity.supportFragmentManager
                // Only the fragment tagged "alert_dialog" is looked up, whatever key the new
                // dialog will use, so a dialog added under another key is not removed here.
                val existingDialogFragment = fragmentManager.findFragmentByTag("alert_dialog")
                if (existingDialogFragment != null) {
                    val ft = fragmentManager.beginTransaction()
                    ft.remove(existingDialogFragment)
                    // commitAllowingStateLoss lets the removal run even after the activity has
                    // saved its state, where commit would throw IllegalStateException.
                    ft.commitAllowingStateLoss()
                }
            } catch (e: Exception) {
                // The exception is swallowed: it is recorded when a crash reporter is available,
                // and the log line carries no stack trace.
                val crashHandler = AppContainer.crashReporter().crashlytics
                if (crashHandler != null) {
                    crashHandler.recordException(e)
                }
                Log.e("a", "removeExistingDialog: Caught exception: ")
            }
        }

        /** The form the screens call: message, title, the negative button's presence, the buttons' texts and the alert's key. */
        @JvmStatic
        fun showAlertDialog(
            fragmentActivity: FragmentActivity, message: String, title: String?, showNegativeButton: Boolean,
            positiveButtonText: String?, negativeButtonText: String?, alertKey: String?
        ) = showAlertDialog(fragmentActivity, message, title, showNegativeButton, positiveButtonText, negativeButtonText,
            null, true, alertKey ?: "alert_dialog")

        /**
         * Shows an alert dialog with the given title, message and buttons.
         */
        @JvmStatic
        fun showAlertDialog(
            fragmentActivity: FragmentActivity,
            message: String,
            title: String? = null,
            showNegativeButton: Boolean = false,
            positiveButtonText: String? = null,
            negativeButtonText: String? = null,
            neutralButtonText: String? = null,
            isPreviousDialogRemovalRequired: Boolean = true,
            alertKey: String = "alert_dialog",
            isDismissable: Boolean = false,
            extras: String? = null,
            showNow: Boolean = true
        ) {
            try {
                // Callers that pass false can leave an earlier "alert_dialog" fragment showing
                // under the new one.
                if (isPreviousDialogRemovalRequired) {
                    removeExistingDialog(fragmentActivity)
                }
                // newInstance takes the negative button text before the positive one, so the order
                // here differs from this method's parameter order.
                val alertDialog: AlertDialogFragment = AlertDialogFragment.newInstance(
                    title, message, showNegativeButton, negativeButtonText,
                    positiveButtonText, neutralButtonText, isDismissable, extras, showNow
                )
                val fragmentManager = fragmentActivity.supportFragmentManager
                // The key given here is the tag the fragment is stored under; only the key
                // "alert_dialog" makes it findable by a later removeExistingDialog.
                fragmentManager.addFragment(alertDialog, alertKey)
            } catch (e: Exception) {
                // Failures in removing, building or adding the dialog are handled as in
                // removeExistingDialog and never reach the caller.
                val crashHandler = AppContainer.crashReporter().crashlytics
                if (crashHandler != null) {
                    crashHandler.recordException(e)
                }
                Log.e("a", "showAlertDialog: Caught exception: ")
            }
        }

        /** The form most callers use: the alert key follows the two button texts (then whether a tap outside dismisses it). */
        @JvmStatic
        fun showAlertDialog(
            fragmentActivity: FragmentActivity,
            message: String,
            title: String?,
            showNegativeButton: Boolean,
            positiveButtonText: String?,
            negativeButtonText: String?,
            alertKey: String,
            isDismissable: Boolean = false
        ) {
            // The neutral button text is null, and the earlier dialog is removed by default;
            // extras stays null and showNow stays true.
            showAlertDialog(fragmentActivity, message, title, showNegativeButton, positiveButtonText, negativeButtonText,
                null, alertKey = alertKey, isDismissable = isDismissable)
        }
    }
}
