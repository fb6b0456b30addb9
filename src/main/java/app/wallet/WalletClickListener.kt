/*
 * Click handler for the wallet screen that picks one of four actions by type and records a click
 * event before each one. It opens a recharge dialog, a remove-wallet confirmation, the wallet
 * footnote or the transaction history screen. It reads its data from the fragment's
 * WalletViewModel. Because it extends SafeClickListener, the work is done in onSafeClick.
 */
package app.wallet

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.analytics.showDialogInChildFragment
import app.analytics.trackFragmentClick
import app.booking3.SafeClickListener
import app.measure.DialogHelper
import app.payment.RechargeWalletFragment
import app.transactions.TransactionHistoryFragment
import bundles.BundleBuilder
import com.prinorel.sytenor.R
import com.google.gson.Gson

class WalletClickListener(private val walletFragment: WalletFragment, private val type: Int) : SafeClickListener() {
    override fun onSafeClick(view: View) {
        when (this.type) {
            0 -> {
                trackFragmentClick(
                    this.walletFragment,
                    "WalletScreen",
                    "RechargeWalletSelected"
                )
                val iMutableLiveEvent: WalletViewModel = this.walletFragment.viewModel
                val walletType = iMutableLiveEvent.walletType
                // bundle stays null for any other wallet type or when the matching detail is
                // missing, and then RechargeWalletFragment gets no arguments.
                var bundle: Bundle? = null
                if (walletType == "paytm") {
                    if (iMutableLiveEvent.paytmDetail != null) {
                        // The paytm detail is turned into JSON with Gson under
                        // paytm_wallet_detail. If walletType is "paytm" but paytmDetail is null,
                        // no bundle is built.
                        bundle = BundleBuilder.build(
                            *arrayOf(
                                (
                                    "paytm_wallet_detail" to Gson().toJson(iMutableLiveEvent.paytmDetail)
                                    )
                            )
                        )
                    }
                } else if (walletType == "calvelor" && iMutableLiveEvent.calvelorDetail != null) {
                    // Only "calvelor" with a non-null detail gets a bundle, serialised under
                    // calvelor_detail.
                    bundle = BundleBuilder.build(
                        *arrayOf(
                            "calvelor_detail" to Gson().toJson(iMutableLiveEvent.calvelorDetail)
                        )
                    )
                }

                val rechargeWalletFragment = RechargeWalletFragment()
                    rechargeWalletFragment.arguments = bundle
                // The recharge screen opens as a dialog hosted by walletFragment, not as a
                // navigation step.
                showDialogInChildFragment(
                    this.walletFragment,
                    rechargeWalletFragment
                )
            }
            1 -> {
                trackFragmentClick(
                    this.walletFragment,
                    "WalletScreen",
                    "RemoveWalletSelected"
                )
                // The confirmation carries the key alert_key_payment_delete. If the context is not
                // a FragmentActivity, the cast throws ClassCastException.
                DialogHelper.showAlertDialog(
                    this.walletFragment.requireAppContext() as FragmentActivity,
                    title = this.walletFragment.getString(R.string.title_delete_wallet),
                    message = this.walletFragment.getString(R.string.msg_remove_wallet),
                    showNegativeButton = true,
                    positiveButtonText = this.walletFragment.getString(R.string.action_remove),
                    negativeButtonText = this.walletFragment.getString(R.string.action_cancel),
                    alertKey = "alert_key_payment_delete"
                )
            }
            2 -> {
                trackFragmentClick(
                    this.walletFragment,
                    "WalletScreen",
                    "WalletInfoIconSelected"
                )
                // When footnote is null, the tap is tracked but no dialog appears.
                this.walletFragment.viewModel.footnote?.let {
                    DialogHelper.showAlertDialog(
                        walletFragment.requireAppContext() as FragmentActivity,
                        it
                    )
                }
            }
            else -> {
                // Any type other than 0, 1 or 2 opens the transaction history.
                trackFragmentClick(
                    this.walletFragment,
                    "WalletScreen",
                    "TransactionHistorySelected"
                )
                val arguments = this.walletFragment.getArguments()
                // The wallet fragment's own arguments are cleared first, and the new fragment
                // starts with null arguments.
                arguments?.clear()
                val fragment = TransactionHistoryFragment()
                fragment.arguments = null
                this.walletFragment.navigateTo(
                    fragment,
                    true,
                    R.id.action_to_transaction_History
                )
            }
        }
    }
}
