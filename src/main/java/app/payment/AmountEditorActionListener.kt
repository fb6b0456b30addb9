/*
 * Handles the keyboard action key for two kinds of editor, chosen by actionType. Type 0 answers
 * Next on the recharge amount field: it clears focus, hides the keyboard and starts payment with
 * the provider named by the view model's lastRequestId. Any other type answers Done by hiding the
 * activity's keyboard and submitting the InputViewModel. A handled action returns true and others
 * return false.
 */
package app.payment

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import app.databinding.RechargeWalletBinding
import app.form.ui.InputViewModel
import app.form.ui.TextInputFragment
import app.booking3.BaseViewModel
import app.analytics.hideKeyboardFromActivity
import app.analytics.hideKeyboardFromView

class AmountEditorActionListener(
    private val target: Any,
    private val owner: BaseViewModel,
    private val actionType: Int
) : TextView.OnEditorActionListener {

    override fun onEditorAction(view: TextView?, actionId: Int, keyEvent: KeyEvent?): Boolean {
        when (actionType) {
            0 -> {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    // Type 0 needs a RechargeWalletBinding target and a CalvelorPaymentViewModel
                    // owner; any other pairing throws ClassCastException here.
                    val binding = target as RechargeWalletBinding
                    binding.etEnterAmount.clearFocus()
                    binding.etEnterAmount.hideKeyboardFromView()
                    val viewModel = owner as CalvelorPaymentViewModel
                    // When lastRequestId is neither value, for example null, no payment starts but
                    // the action is still consumed.
                    when (viewModel.lastRequestId) {
                        "calvelor" -> viewModel.payWithCalvelor()
                        "paytm" -> viewModel.payWithPaytm()
                    }
                    return true
                }
                return false
            }

            else -> {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    val fragment = target as TextInputFragment
                    fragment.requireActivity().hideKeyboardFromActivity()
                    val viewModel = owner as InputViewModel
                    viewModel.submit()
                    return true
                }
                return false
            }
        }
    }
}
