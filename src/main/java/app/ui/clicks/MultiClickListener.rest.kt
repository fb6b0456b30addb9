// Cases and members of MultiClickListener that are library internals merged in by the shrinker (they use library-internal classes that can't be had here); kept word for word; not in the build.
package app.ui.clicks

import dialogs.CancelableDialog
import info.InfoDialogFragment

class MultiClickListener_rest {

    override fun onClick(v: View?) {
        when (type) {
            8 -> (target as InfoDialogFragment).O()
            9 -> (target as CancelableDialog).cancel()
            11 -> {
                val clearTextDelegate = target as Y5.d_2
                val editText = clearTextDelegate.i
                if (editText != null) {
                    val editable = editText.text
                    editable?.clear()
                    clearTextDelegate.q()
                }
            }

            12 -> (target as Y5.j_2).u()
            13 -> {
                val passwordDelegate = target as Y5.v_2
                val inputEditText = passwordDelegate.f
                if (inputEditText != null) {
                    val selectionEnd = inputEditText.selectionEnd

                    val passwordEditText = passwordDelegate.f
                    if (passwordEditText != null && passwordEditText.transformationMethod is PasswordTransformationMethod) {
                        passwordDelegate.f.transformationMethod = null
                    } else {
                        passwordDelegate.f.transformationMethod =
                            PasswordTransformationMethod.getInstance()
                    }
                    if (selectionEnd >= 0) passwordDelegate.f.setSelection(selectionEnd)
                    passwordDelegate.q()
                }
            }

            19 -> {
                (target as com.google.android.material.datepicker.l_2).M()
                throw NullPointerException()
            }
        }
    }
}
