package app.payment

import android.text.Editable
import android.text.TextWatcher

/**
 * The add-Paytm dialog's input fields: kind 0 the mobile number, kind 1 the OTP.
 */
class AddPaytmInputWatcher(private val fragment: AddPaytmFragment, private val kind: Int) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        val text = s?.toString()?.trim()
        val viewModel = fragment.viewModel
        if (kind == 0) {
            viewModel.mobileNumber = text
        } else {
            viewModel.otpNumber = text
        }
    }
}
