/*
 * Handles a click on a bank-account row, and the index passed in picks the action. Index 0 asks
 * whether to delete the account; any other index opens a dialog showing the refund for it. Both
 * paths reach the list screen by casting the adapter's callback to BankListFragment, so that
 * fragment must be set as the adapter's callback.
 */
package app.calvelor.ui

import android.view.View
import androidx.fragment.app.FragmentActivity
import app.analytics.logFirebaseEvent
import app.measure.DialogHelper
import app.payment.PaymentOptionsAdapter
import com.prinorel.sytenor.R
import com.prinorel.sytenor.repository.network.responses.RTCalveLorRefundBankAccounts
import com.google.gson.Gson

class BankAccountClickListener(
    private val adapter: PaymentOptionsAdapter,
    private val account: RTCalveLorRefundBankAccounts,
    private val index: Int
) : View.OnClickListener{
    override fun onClick(view: View?) {
        val adapter = adapter
        val calvelor = account
        // Index 0 is the delete action, and every other value, negative ones included, opens the
        // refund dialog.
        when(index){
            0 -> {
                logFirebaseEvent("DELETE_BANK_SELECTED")
                val accountId = calvelor.id
                val BankListFragment = adapter.callback as BankListFragment
                // The id is stored on the view model before the confirmation dialog opens, so a
                // later delete step can read which account was chosen.
                BankListFragment.viewModel.selectedAccountId = accountId
                DialogHelper.showAlertDialog(
                    BankListFragment.requireActivity() as FragmentActivity,
                    BankListFragment.getString(R.string.DeleteBankAccountConfirmationMessage),
                    isDismissable = true,
                    alertKey = "alert_key_delete_account"
                )
            }
            else ->{
                val BankListFragment = adapter.callback as BankListFragment
                val DragAndSearch = BankListFragment.viewModel
                // The account travels as JSON text, and RefundAmountFragment.onCreate parses it
                // back into the same type with Gson.
                val json = Gson().toJson(calvelor)
                val bundle = bundles.BundleBuilder.build(
                    "bank_account_details" to json,
                    "refund_amount" to DragAndSearch.refundAmount,
                    "applied_charge_amount" to DragAndSearch.appliedChargeAmount,
                    "transaction_charge_id" to DragAndSearch.transactionChargeId
                )
                val refundAmountFragment = RefundAmountFragment()
                refundAmountFragment.arguments =  bundle
                // The dialog cannot be closed by back or by touching outside it, so its own cancel
                // button, which calls dismiss, is the way out.
                refundAmountFragment.isCancelable = false
                refundAmountFragment.show(
                    BankListFragment.childFragmentManager, "RTCalveLorRefundBankAccountsFragment"
                )
            }
        }

    }
}
