/*
 * Passes each value from the share screen's LiveData streams on to the matching
 * ShareRideDetailsFragment call. The mode fixed at construction chooses both how the untyped value
 * is cast and which call is made. The fragment's onViewCreated registers modes 0 to 7, one for
 * each stream.
 */
package contacts

import androidx.fragment.app.FragmentActivity
import com.prinorel.sytenor.R
import com.prinorel.sytenor.widgets.RTEditTextNew
import com.prinorel.sytenor.widgets.RTMaterialButton
import app.measure.DialogHelper
import app.analytics.hideKeyboardFromView

class ShareDetailsObserver(
    val fragment: ShareRideDetailsFragment, val mode: Int,
) : (Any?) -> Unit {

    override fun invoke(p1: Any?) {


        val fragment = fragment

        when (mode) {
            0 -> {
                // A null loading flag throws at the !! on the next line.
                val it = p1 as Boolean?
                fragment.setLoadingOverlay(it!!)
            }

            1 -> {
                val it = p1 as String?
                fragment.showErrorMessage(it)
            }

            2 -> {
                val it = p1 as List<String>
                fragment.showApiErrors(it)
            }

            3 -> {
                fragment.showDefaultMessage()
            }

            4 -> {
                // The value is a string resource id, which getString resolves before the message
                // is shown.
                val it = p1 as Number
                fragment.showErrorMessage(fragment.getString(it.toInt()))
            }

            5 -> {
                val it = p1 as Boolean?
                (fragment.binding!!.a as RTMaterialButton).isEnabled = it!!
            }

            6 -> {
                val it = p1 as String?
                fragment.showConfirmDialog(it!!)
            }

            else -> {
                // A null or non-string value throws here, before anything is hidden.
                val text = p1 as String
                val binding = fragment.binding
                (binding!!.b as RTEditTextNew).hideKeyboardFromView()
                // The keyboard is hidden and this dialog dismissed first, and only then is the
                // text shown in an alert whose button uses the got_it string.
                fragment.dismissDialog()
                DialogHelper.showAlertDialog(
                    fragment.requireContext() as FragmentActivity, text, fragment.getString(R.string.got_it)
                )
            }


        }
    }
}
