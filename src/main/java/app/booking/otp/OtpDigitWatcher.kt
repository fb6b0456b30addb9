/*
 * Splits a two-character entry in one OTP box across that box and the next, and hands other
 * changes to the OTP screen's paste handling. One class serves twelve roles chosen by field.
 * Values 0 to 5 act after an edit to one of the six boxes, while values of 6 and above act during
 * the edit. The six boxes form a ring, so the box after the sixth is the first.
 */
package app.booking.otp

import android.text.Editable
import android.text.TextWatcher
import app.analytics.toEditable
import app.binding.OtpBinding
import app.text.StringUtils
import com.prinorel.sytenor.widgets.RTEditTextNew

/**
 * field picks both the box and the TextWatcher phase; any value above 11 behaves like 11.
 */
class OtpDigitWatcher(
    val binding: OtpBinding,
    val screen: OtpFragment,
    val field: Int,
) : TextWatcher {

    private fun onBeforeChangeX(start: Int, count: Int, after: Int, s: CharSequence?) {}
    private fun onBeforeChangeW(start: Int, count: Int, after: Int, s: CharSequence?) {}
    private fun onBeforeChangeV(start: Int, count: Int, after: Int, s: CharSequence?) {}
    private fun onBeforeChangeU(start: Int, count: Int, after: Int, s: CharSequence?) {}
    private fun onBeforeChangeT(start: Int, count: Int, after: Int, s: CharSequence?) {}
    private fun onBeforeChangeS(start: Int, count: Int, after: Int, s: CharSequence?) {}
    private fun onBeforeChangeR(start: Int, count: Int, after: Int, s: CharSequence?) {}
    private fun onBeforeChangeQ(start: Int, count: Int, after: Int, s: CharSequence?) {}
    private fun onBeforeChangeP(start: Int, count: Int, after: Int, s: CharSequence?) {}
    private fun onBeforeChangeO(start: Int, count: Int, after: Int, s: CharSequence?) {}
    private fun onBeforeChangeN(start: Int, count: Int, after: Int, s: CharSequence?) {}
    private fun onBeforeChangeM(start: Int, count: Int, after: Int, s: CharSequence?) {}
    private fun onBeforeChangeL(start: Int, count: Int, after: Int, s: CharSequence?) {}
    private fun onBeforeChangeK(start: Int, count: Int, after: Int, s: CharSequence?) {}
    private fun onBeforeChangeJ(start: Int, count: Int, after: Int, s: CharSequence?) {}
    private fun onBeforeChangeI(start: Int, count: Int, after: Int, s: CharSequence?) {}
    private fun onBeforeChangeH(start: Int, count: Int, after: Int, s: CharSequence?) {}
    private fun onBeforeChangeG(start: Int, count: Int, after: Int, s: CharSequence?) {}
    private fun onEditableStepF(s: Editable?) {}
    private fun onEditableStepE(s: Editable?) {}
    private fun onEditableStepD(s: Editable?) {}
    private fun onEditableStepC(s: Editable?) {}
    private fun onEditableStepB(s: Editable?) {}
    private fun onEditableStepA(s: Editable?) {}

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    /**
     * Roles 0 to 5 ignore this callback, and every value above 10 goes to onChangeL, which watches
     * the sixth box.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        when (field) {
            0, 1, 2, 3, 4, 5 -> {}
            6 -> onChangeG(start, before, count, s)
            7 -> onChangeH(start, before, count, s)
            8 -> onChangeI(start, before, count, s)
            9 -> onChangeJ(start, before, count, s)
            10 -> onChangeK(start, before, count, s)
            else -> onChangeL(start, before, count, s)
        }
    }

    /**
     * Roles 6 and above ignore this callback, so each instance acts in only one of the two
     * TextWatcher phases.
     */
    override fun afterTextChanged(s: Editable?) {
        when (field) {
            // Each role names its own box as filler, the following box as next and the one after
            // that as the box to focus.
            0 -> afterChanged2Digits(
                value = s,
                filler = binding.etOtpOne as RTEditTextNew,
                next = binding.etOtpTwo as RTEditTextNew,
                focus = binding.etOtpThree as RTEditTextNew,
            )
            1 -> afterChanged2Digits(
                value = s,
                filler = binding.etOtpTwo as RTEditTextNew,
                next = binding.etOtpThree as RTEditTextNew,
                focus = binding.etOtpFour as RTEditTextNew,
            )
            2 -> afterChanged2Digits(
                value = s,
                filler = binding.etOtpThree as RTEditTextNew,
                next = binding.etOtpFour as RTEditTextNew,
                focus = binding.etOtpFive as RTEditTextNew,
            )
            3 -> afterChanged2Digits(
                value = s,
                filler = binding.etOtpFour as RTEditTextNew,
                next = binding.etOtpFive as RTEditTextNew,
                focus = binding.etOtpSix as RTEditTextNew,
            )
            // The last two roles wrap around the ring: the fifth box focuses the first, and the
            // sixth fills the first and focuses the second.
            4 -> afterChanged2Digits(
                value = s,
                filler = binding.etOtpFive as RTEditTextNew,
                next = binding.etOtpSix as RTEditTextNew,
                focus = binding.etOtpOne as RTEditTextNew,
            )
            5 -> afterChanged2Digits(
                value = s,
                filler = binding.etOtpSix as RTEditTextNew,
                next = binding.etOtpOne as RTEditTextNew,
                focus = binding.etOtpTwo as RTEditTextNew,
            )
        }
    }

    private fun onChangeG(start: Int, count: Int, after: Int, text: CharSequence?) {
        // Whenever the watched box does not hold exactly two characters, including when it is
        // empty after a deletion, the whole changed text goes to pasteOtpFromClipboard.
        if (binding.etOtpOne.getString().length != 2) {
            OtpFragment.pasteOtpFromClipboard(screen, text.toString())
        }
    }

    private fun onChangeH(start: Int, count: Int, after: Int, text: CharSequence?) {
        if (binding.etOtpTwo.getString().length != 2) {
            OtpFragment.pasteOtpFromClipboard(screen, text.toString())
        }
    }

    private fun onChangeI(start: Int, count: Int, after: Int, text: CharSequence?) {
        if (binding.etOtpThree.getString().length != 2) {
            OtpFragment.pasteOtpFromClipboard(screen, text.toString())
        }
    }

    private fun onChangeJ(start: Int, count: Int, after: Int, text: CharSequence?) {
        if (binding.etOtpFour.getString().length != 2) {
            OtpFragment.pasteOtpFromClipboard(screen, text.toString())
        }
    }

    private fun onChangeK(start: Int, count: Int, after: Int, text: CharSequence?) {
        if (binding.etOtpFive.getString().length != 2) {
            OtpFragment.pasteOtpFromClipboard(screen, text.toString())
        }
    }

    private fun onChangeL(start: Int, count: Int, after: Int, text: CharSequence?) {
        if (binding.etOtpSix.getString().length != 2) {
            OtpFragment.pasteOtpFromClipboard(screen, text.toString())
        }
    }

    private fun afterChanged2Digits(
        value: Editable?,
        filler: RTEditTextNew,
        next: RTEditTextNew,
        focus: RTEditTextNew,
    ) {
        // Null or blank input, and any length other than 2, leaves every box untouched.
        if (value != null && !StringUtils.isBlank(value)) {
            if (value.length == 2) {
                // Typing 47 into the second box leaves 4 there, puts 7 in the third and focuses
                // the fourth. The single character written back into filler fails the length-2
                // check, so a watcher of this kind on that box does not act again.
                filler.setText(value[0].toString().toEditable())
                next.setText(value[1].toString().toEditable())

                OtpFragment.focusAndSelectEnd(focus)
            }
        }
    }
}
