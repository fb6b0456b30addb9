/*
 * Handles two clicks on the recharge screen, with kind choosing the branch. Kind 0 logs the
 * text-field selection and focuses the amount field. Any other kind logs a close, hides the
 * keyboard from the amount field and dismisses the fragment.
 */
package app.payment

import android.view.View
import app.analytics.hideKeyboardFromView
import app.analytics.trackFragmentClick
import app.booking3.SafeClickListener
import app.databinding.RechargeWalletBinding

class RechargeClickListener(
    private val fragment: RechargeWalletFragment,
    private val binding: RechargeWalletBinding,
    private val kind: Int,
) : SafeClickListener() {

    override fun onSafeClick(v: View?) {
        when (kind) {
            0 -> {
                fragment.trackFragmentClick("RechargeWalletScreen", "TextFieldSelected")
                binding.etEnterAmount.requestFocus()
            }
            else -> {
                fragment.trackFragmentClick("RechargeWalletScreen", "CloseSelected")
                binding.etEnterAmount.hideKeyboardFromView()
                fragment.dismiss()
            }
        }
    }
}
