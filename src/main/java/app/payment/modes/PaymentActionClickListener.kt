/*
 * Turns clicks into wallet actions, and kind picks which one: making Paytm or Calvelor the
 * default, opening either wallet's load-money screen, or starting a Calvelor withdrawal. To pick a
 * mode, the code writes WalletViewModel.paymentMode and then calls changeDefaultPaymentMode, which
 * sends it. Load-money and withdrawal serialize the cached wallet detail to JSON and start a
 * screen through one of the fragment's launchers. A Paytm tap reads paytmDetail.status and a
 * stored alert time from paytmPrefs, so the same tap can either switch the mode or raise an alert.
 */
package app.payment.modes

import app.payment.PaymentModeListFragment
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.analytics.createFragmentIntent
import app.analytics.trackFragmentScreen
import app.booking3.PreferenceStore
import app.booking3.SafeClickListener
import app.measure.DialogHelper
import bundles.BundleBuilder
import com.prinorel.sytenor.R
import com.prinorel.sytenor.payment_method.load_money.RTLoadMoneyActivity
import com.prinorel.sytenor.payment_method.load_money.paytm.RTPaytmLoadMoneyActivity
import com.prinorel.sytenor.payment_method.calvelor_refund.RTCalveLorRefundActivity
import com.google.gson.Gson

class PaymentActionClickListener(
    private val viewModel: WalletViewModel,
    private val fragment: PaymentModeListFragment,
    private val kind: Int
) : SafeClickListener() {
    override fun onSafeClick(view: View) {
        when (kind) {
            0 -> {
                val paytmDetail = viewModel.paytmDetail
                paytmDetail?.apply {
                    when (status) {
                        "expired" -> {
                            // paytmPrefs must be a PreferenceStore or this cast throws. The key
                            // holds the time the expired alert was last shown, and 0 means it has
                            // never been shown.
                            val paytmExpiredTime = viewModel.paytmPrefs as PreferenceStore
                            val expiredTime = paytmExpiredTime.prefs.getLong("key_paytm_expiry_time", 0L)
                            // Example: the alert was shown at time T. A tap at T plus one hour
                            // falls inside the 86400000 ms window and switches to Paytm with no
                            // dialog. A tap at T plus 25 hours shows the alert again and moves T
                            // to the new time.
                            if (expiredTime != 0L) {
                                val expireTime = paytmExpiredTime.prefs.getLong("key_paytm_expiry_time", 0L)
                                // Within a day of the last expiry notice, switch without asking again.
                                if (System.currentTimeMillis() < expireTime + 86400000L) {
                                    viewModel.paymentMode = "paytm"
                                    viewModel.changeDefaultPaymentMode()
                                    return
                                }
                            }
                            val appActivity = fragment.requireContext() as FragmentActivity
                            val message = fragment.getString(R.string.paytm_account_expired)
                            val positiveText = fragment.getString(R.string.ok)
                            val negativeText = fragment.getString(R.string.explore)
                            DialogHelper.showAlertDialog(appActivity, message, isDismissable = true, positiveButtonText = positiveText, negativeButtonText = negativeText, alertKey = "alert_key_paytm_account_expire")
                            val editor = viewModel.paytmPrefs as PreferenceStore
                            // Records when this alert was shown, which opens the one-day window
                            // checked above.
                            editor.editor.putLong("key_paytm_expiry_time", System.currentTimeMillis()).apply()
                            return
                        }

                        "low_balance" -> {
                            // Low balance, like success, switches the mode at once; only expired
                            // and error stop the switch.
                            viewModel.paymentMode = "paytm"
                            viewModel.changeDefaultPaymentMode()
                            return
                        }

                        "error" -> {
                            val appActivity = fragment.requireContext() as FragmentActivity
                            val errorMessage = fragment.getString(R.string.paytm_account_connection_failed)
                            DialogHelper.showAlertDialog(appActivity, errorMessage, isDismissable = true, alertKey = "alert_paytm_wallet")
                            return
                        }

                        "success" -> {
                            viewModel.paymentMode = "paytm"
                            viewModel.changeDefaultPaymentMode()
                            return
                        }
                        else -> return
                    }
                }
                // Reached only when paytmDetail is null, because every branch of the status switch
                // returns.
                if (paytmDetail == null) {
                    val binding = fragment.binding!!
                    // 0 is View.VISIBLE. The connection-failed alert is raised only while the
                    // alert group is shown, which PaymentDetailsHandler does when the response has
                    // no Paytm detail or its status is expired.
                    if (binding.groupAlert.visibility == 0) {
                        val appActivity = fragment.requireContext() as FragmentActivity
                        val errorMessage = fragment.getString(R.string.paytm_account_connection_failed)
                        DialogHelper.showAlertDialog(appActivity, errorMessage, isDismissable = true, positiveButtonText = fragment.getString(R.string.ok), negativeButtonText = fragment.getString(R.string.cancel), alertKey = "alert_paytm_wallet")
                    }
                }
                return
            }
            1 -> {
                // Unlike Paytm, Calvelor becomes the default with no status check.
                viewModel.paymentMode = "calvelor"
                viewModel.changeDefaultPaymentMode()
                return
            }
            2 -> {
                // The detail is passed as JSON under calvelor_detail. With no cached detail, the
                // user gets a generic error instead.
                viewModel.calvelorDetail?.let { detail ->
                    val bundle = BundleBuilder.bundleOf("calvelor_detail" to Gson().toJson(detail))
                    val intent = createFragmentIntent(fragment, RTLoadMoneyActivity::class.java, bundle, null)
                    fragment.upiLauncher.launch(intent)
                } ?: run {
                    fragment.showErrorMessage(fragment.getString(R.string.something_went_wrong))
                }
                return
            }
            3 -> {
                // Tracked on every tap, even when no Calvelor detail is cached and nothing else
                // happens.
                trackFragmentScreen(fragment, "WITHDRAW_SELECTED")
                // enableRefund must be exactly true. False or null shows refundDisabledReason, the
                // same reason whose presence keeps the withdraw button visible in
                // PaymentDetailsHandler.
                viewModel.calvelorDetail?.let { detail ->
                    if (detail.enableRefund == true) {
                        val bundle = BundleBuilder.bundleOf("calvelor_detail" to Gson().toJson(detail))
                        fragment.walletLauncher.launch(
                            createFragmentIntent(fragment, RTCalveLorRefundActivity::class.java, bundle, null)
                        )
                    } else {
                        fragment.showErrorMessage(detail.refundDisabledReason)
                    }
                }
                return
            }
            else -> {
                // Any other kind opens Paytm load-money with the detail as JSON under
                // paytm_wallet_detail, or asks the user to add an account when none is cached.
                viewModel.paytmDetail?.let { detail ->
                    val bundle = BundleBuilder.bundleOf("paytm_wallet_detail" to Gson().toJson(detail))
                    val intent = createFragmentIntent(fragment, RTPaytmLoadMoneyActivity::class.java, bundle, null)
                    fragment.cashLauncher.launch(intent)
                } ?: run {
                    fragment.showErrorMessage(fragment.getString(R.string.add_paytm_account))
                }
                return
            }
        }
    }
}
