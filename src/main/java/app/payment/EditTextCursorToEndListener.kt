/*
 * Before every draw of the bound field, moves a caret that ends short of the text onto the end of
 * the text, then always returns true so the draw goes ahead.
 */
package app.payment

import android.view.ViewTreeObserver
import android.widget.EditText
import app.databinding.TextBinding

class EditTextCursorToEndListener(private val textBinding: TextBinding) :
    ViewTreeObserver.OnPreDrawListener {
    override fun onPreDraw(): Boolean = textBinding.apply {
        (editText as EditText).also { editText ->
            val selectionEnd = editText.selectionEnd
            val textLength = editText.text.length
            if (selectionEnd < textLength) {
                editText.setSelection(textLength)
            }
        }
    }.let {
        true
    }
}
