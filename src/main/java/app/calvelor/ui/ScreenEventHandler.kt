/*
 * Turns values from the LiveData that AddBankAccountFragment observes into screen actions; kind
 * decides how the value is read and what is shown.
 */
package app.calvelor.ui

import androidx.fragment.app.FragmentActivity
import app.measure.DialogHelper
import com.prinorel.sytenor.repository.network.responses.RTAddBankAccountResponse

class ScreenEventHandler(val fragment: AddBankAccountFragment, val kind: Int) : Function1<Any?, Unit>
{
    override fun invoke(p1: Any?)
    {
        when (kind)
        {
            0  ->
            {
                // Kind 0 expects a number used as a string resource id, not text; any other type
                // throws on the cast.
                fragment.showErrorMessage(fragment.getString((p1 as Number).toInt()))
            }

            1  ->
            {
                fragment.setLoading(p1 as Boolean)
            }

            2  ->
            {
                fragment.showErrorMessage((p1 as String))
            }

            3  ->
            {
                fragment.showApiErrors((p1 as List<*>))
            }

            4  ->
            {
                // The value is ignored; any emission shows the network error.
                fragment.showNetworkError()
            }

            else ->
            {
                val response = p1 as RTAddBankAccountResponse
                // Only a non-null message opens the dialog; its alert key is the one
                // onPositiveClick checks before going back.
                response.getMessage()?.let { message ->
                    DialogHelper.showAlertDialog(fragment.requireAppContext() as FragmentActivity,
                                                 message,
                                                 alertKey = "alert_key_add_bank_account")
                }
            }
        }
    }
}
