package app.booking.otp

import android.view.KeyEvent
import android.view.View
import app.binding.OtpBinding
import com.prinorel.sytenor.widgets.RTEditTextNew

/**
 * Backspace in an empty code box clears the box before it and moves the cursor there, so the
 * code can be erased from right to left.
 */
class OtpKeyListener(
    private val editText: RTEditTextNew,
    private val binding: OtpBinding,
    private val screen: OtpFragment
) : View.OnKeyListener {

    override fun onKey(view: View?, keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode != KeyEvent.KEYCODE_DEL || event.action != KeyEvent.ACTION_DOWN || editText.getString().isNotEmpty()) {
            return false
        }
        val boxes = listOf(binding.etOtpOne, binding.etOtpTwo, binding.etOtpThree, binding.etOtpFour, binding.etOtpFive, binding.etOtpSix)
        val index = boxes.indexOf(editText)
        if (index <= 0 || screen.binding == null) return false
        val previous = boxes[index - 1]
        previous.setText("")
        OtpFragment.focusAndSelectEnd(previous)
        return true
    }
}
