/*
 * Maps WithdrawAmountFragment's four observed streams to the UI. Index 0 toggles loading, 1 and 2
 * open alert dialogs, and anything else goes to showErrorMessage as a String.
 */
package app.calvelor.ui

import androidx.fragment.app.FragmentActivity
import app.measure.DialogHelper
import app.analytics.AppUtils as UiUtils

// Handles the values observed by WithdrawAmountFragment; type selects which one.
class WithdrawResultObserver(private val fragment: WithdrawAmountFragment, private val type: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (type) {
            0 -> fragment.setLoading(value as Boolean)
            // A null message opens no dialog. Both dialogs use the error-message key, which
            // onPositiveClick maps to finishing the activity.
            1 -> {
                val message = value as String?
                if (message != null) {
                    DialogHelper.showAlertDialog(
                        fragment.requireContext() as FragmentActivity,
                        message,
                        alertKey = WithdrawAmountFragment.DIALOG_KEY_ERROR_MESSAGE
                    )
                }
            }
            2 -> {
                // buildApiErrorMessage joins the API error list into one dialog message.
                val apiErrors = value as List<Any>
                DialogHelper.showAlertDialog(
                    fragment.requireContext() as FragmentActivity,
                    UiUtils.buildApiErrorMessage(fragment.requireContext(), apiErrors),
                    alertKey = WithdrawAmountFragment.DIALOG_KEY_ERROR_MESSAGE
                )
            }
            else -> fragment.showErrorMessage(value as String)
        }
    }
}
