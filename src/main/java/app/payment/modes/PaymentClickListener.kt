/*
 * Handles the simpler taps on the payment list, and kind picks the action: opening the Paytm
 * screen for a result, asking to confirm clearing Paytm details, showing either wallet's cashback
 * text, or opening Calvelor transaction history. PaymentDetailsHandler stores the cashback texts
 * while it draws the list. They stay null until a details response carrying a non-blank
 * description has been drawn.
 */
package app.payment.modes

import app.payment.PaymentModeListFragment
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.analytics.createFragmentIntent
import app.analytics.switchActivity as startActivityFromFragment
import app.booking3.SafeClickListener
import app.measure.DialogHelper
import com.prinorel.sytenor.R
import com.prinorel.sytenor.payment_method.paytm.RTPaytmActivity
import com.prinorel.sytenor.payment_method.calvelor_transactions.RTCalveLorTransactionsHistoryActivity

class PaymentClickListener(private val fragment: PaymentModeListFragment, private val kind: Int) : SafeClickListener() {
    override fun onSafeClick(view: View) {
        when (kind) {
            0 -> {
                // Started through paytmLauncher so that the fragment receives the outcome.
                fragment.paytmLauncher.launch(createFragmentIntent(fragment, RTPaytmActivity::class.java, null, null))
                return
            }
            1 -> {
                val activity = fragment.requireContext() as FragmentActivity
                val message = fragment.getString(R.string.clear_paytm_detail)
                val positiveText = fragment.getString(R.string.ok)
                val negativeText = fragment.getString(R.string.cancel)
                // The dialog is told apart from other alerts by its alertKey.
                DialogHelper.showAlertDialog(activity, message, isDismissable = true, positiveButtonText = positiveText, negativeButtonText = negativeText, alertKey = "alert_key_payment_delete")
                return
            }
            2 -> {
                PaymentModeListFragment.showErrorDialog(fragment, fragment.viewModel.paytmCashbackText)
                return
            }
            3 -> {
                PaymentModeListFragment.showErrorDialog(fragment, fragment.viewModel.calvelorCashbackText)
                return
            }
            else -> {
                // Started directly, with no result expected back.
                startActivityFromFragment(fragment, RTCalveLorTransactionsHistoryActivity::class.java)
                return
            }
        }
    }
}
