/*
 * Handles results from the screens the payment list starts, picked by resultKind. Kinds 0 and 3
 * show the success text that the finished screen put in its result Intent. Kinds 1 and 2 depend on
 * selectionSource, the same field PaymentDetailsHandler uses to jump straight into a load-money
 * screen. When it is set, the result code is handed to the host activity, which then finishes;
 * otherwise a success message is shown.
 */
package app.payment.modes

import app.payment.PaymentModeListFragment
import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.fragment.app.FragmentActivity

class PaymentResultCallback(private val owner: PaymentModeListFragment, private val resultKind: Int) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        when (resultKind) {
            0 -> {
                // -1 is Activity.RESULT_OK. Cancelled or failed results, and results without data,
                // show nothing.
                if (result.resultCode == -1) {
                    val data = result.data
                    if (data != null) {
                        val message = data.getStringExtra("paytm_success")
                        owner.showErrorMessage(message)
                    }
                }
                return
            }
            1 -> {
                val source = owner.viewModel.selectionSource
                val resultCode = result.resultCode
                if (!source.isNullOrBlank()) {
                    val activity: Activity = owner.requireContext() as FragmentActivity
                    // Passing resultCode on lets whatever started the host activity see how the
                    // launched screen ended.
                    activity.setResult(resultCode)
                    activity.finish()
                } else if (resultCode == -1) {
                    owner.showErrorRes(2131952491)
                }
                return
            }
            2 -> {
                val source = owner.viewModel.selectionSource
                val resultCode = result.resultCode
                if (!source.isNullOrBlank()) {
                    val activity: Activity = owner.requireContext() as FragmentActivity
                    activity.setResult(resultCode)
                    activity.finish()
                } else if (resultCode == -1) {
                    owner.showErrorRes(2131952490)
                }
                return
            }
            else -> {
                if (result.resultCode == -1) {
                    val data = result.data
                    if (data != null) {
                        // A missing extra passes null to showErrorMessage.
                        val message = data.getStringExtra("red_wallet_withdraw_success")
                        owner.showErrorMessage(message)
                    }
                }
                return
            }
        }
    }
}
