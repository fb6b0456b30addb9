/*
 * Maps the checked radio id in the gender group to the gender string stored on the fragment's view
 * model; an id matching none of the three radios, such as -1 when the group is cleared, leaves
 * gender unchanged.
 */
package app.editprofile

import android.widget.RadioGroup

import androidx.appcompat.widget.AppCompatRadioButton

class GenderCheckedListener(
    private val fragment: EditProfileFragment
) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        val binding = fragment.binding!!
        when (checkedId) {
            (binding.f as AppCompatRadioButton).id -> fragment.viewModel.gender = "male"
            (binding.e as AppCompatRadioButton).id -> fragment.viewModel.gender = "female"
            (binding.g as AppCompatRadioButton).id -> fragment.viewModel.gender = "others"
        }
    }
}
