/*
 * Vets each edit to a text field: it splices the incoming text into the current text and matches
 * the result against a decimal pattern. If the match fails, it returns an empty string to drop the
 * edit, and null lets the edit through unchanged.
 */
package app.ui2

import android.text.InputFilter
import android.text.Spanned
import java.util.regex.Pattern

class DecimalInputFilter : InputFilter {

    override fun filter(
        source: CharSequence?,
        start: Int,
        end: Int,
        dest: Spanned?,
        dStart: Int,
        dEnd: Int
    ): CharSequence? {
        val decimalDigits = 1
        // Accepts digits with at most one decimal, empty text, or a lone dot, so "12.5" passes and
        // "12.55" fails.
        val mPattern = Pattern.compile("[0-9]+((\\.[0-9]{0,$decimalDigits})?)||(\\.)?")
        // Validate the text as it would read after this edit
        val addText = source?.subSequence(start, end)?.toString() ?: ""
        val destText = dest?.toString() ?: ""
        val resultingTxt =
            StringBuilder(destText).replace(dStart, dEnd, addText).toString()
        val isMatched = mPattern.matcher(resultingTxt).matches()
        return when {
            isMatched.not() -> ""
            else -> null
        }
    }
}
