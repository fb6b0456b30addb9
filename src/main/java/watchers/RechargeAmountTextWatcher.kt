package watchers

import android.text.Editable
import android.text.TextWatcher
import app.payment.RechargeWalletFragment

/**
 * The recharge screen's amount field (RechargeWalletFragment, kind 4): the typed amount becomes the
 * view model's amount, and the quick-amount button showing the same amount is highlighted.
 */
class RechargeAmountTextWatcher(private val fragment: RechargeWalletFragment, private val kind: Int) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        val amount = s?.toString()?.trim()
        val viewModel = fragment.viewModel
        viewModel.amount = amount
        fragment.highlightSelectedAmount(viewModel.cache[amount])
    }
}
