/*
 * Lets one RatingFragment serve several observers. kind is fixed at construction and picks the
 * fragment method that receives each emitted value, after casting the value to that method's
 * parameter type.
 */
package app.rating

import app.measure.DialogHelper
import androidx.fragment.app.FragmentActivity
import com.prinorel.sytenor.repository.network.responses.RTCommonMessageResponse

class RatingCallback(
    val owner: RatingFragment,
    val kind: Int
) : (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> owner.setLoading(p1 as Boolean)
            1 -> owner.showErrorMessage(p1 as String?)
            2 -> {
                @Suppress("UNCHECKED_CAST")
                val apiErrors = p1 as List<Nothing>
                owner.showApiErrors(apiErrors)
            }
            3 -> {
                // The value is only cast and never used, so a non-Boolean still throws before the
                // network error is shown.
                p1 as Boolean
                owner.showNetworkError()
            }
            4 -> owner.showErrorRes((p1 as Number).toInt())
            else -> owner.apply {
                p1 as RTCommonMessageResponse
                // Any kind above 4 expects a submit response and shows the success dialog.
                // onPositiveClick matches this dialog's key and finishes the activity.
                DialogHelper.showAlertDialog(
                    requireContext() as FragmentActivity,
                    getString(2131952350),
                    alertKey = "alert_key_submit_rating_success"
                )
            }
        }
    }
}
