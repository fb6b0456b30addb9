/*
 * Handles taps on the two share options. Mode 0 picks an existing contact, and any other mode
 * picks entering a number by hand. Each tap stores the choice in ShareRideDetailsViewModel and
 * checks one radio button while unchecking the other. It then shows or hides the number field
 * together with its keyboard, and ends with updateEnabledState so the share button matches the new
 * choice.
 */
package contacts

import android.view.View
import com.prinorel.sytenor.widgets.RTEditTextNew
import com.google.android.material.radiobutton.MaterialRadioButton
import app.analytics.hideKeyboardFromView
import app.analytics.hideView
import app.analytics.showKeyboard
import app.analytics.showView
import app.analytics.trackFragmentClick
import app.animation.ButtonsBinding
import app.booking3.SafeClickListener

class ShareOptionClickListener(
    val fragment: ShareRideDetailsFragment,
    val viewModel: ShareRideDetailsViewModel,
    val binding: ButtonsBinding,
    val mode: Int,
) : SafeClickListener() {

    override fun onSafeClick(view: View) {
        when (mode) {
            0 -> {
                fragment.trackFragmentClick("ShareRideDetailsScreen", "ExistingContactSelected")
                // The field text and manualNumber are both cleared, so switching back to manual
                // entry later starts from an empty field.
                viewModel.manualNumberSelected = false
                (binding.e as MaterialRadioButton).isChecked = true
                (binding.d as MaterialRadioButton).isChecked = false
                (binding.b as RTEditTextNew).setText("")
                (binding.b as RTEditTextNew).hideView()
                (binding.b as RTEditTextNew).hideKeyboardFromView()
                viewModel.manualNumber = null
                viewModel.updateEnabledState()
            }

            else -> {
                fragment.trackFragmentClick("ShareRideDetailsScreen", "ManualNumberSelected")
                viewModel.manualNumberSelected = true
                (binding.e as MaterialRadioButton).isChecked = false
                (binding.d as MaterialRadioButton).isChecked = true
                (binding.b as RTEditTextNew).showView()
                (binding.b as RTEditTextNew).showKeyboard()
                // Reset to null, so with manual entry selected the share button stays disabled
                // until manualNumber holds a number that isValidPhoneNumber accepts.
                viewModel.manualNumber = null
                viewModel.updateEnabledState()
            }
        }
    }
}
