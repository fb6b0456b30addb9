/*
 * Fragment-result handler shared by three screens. It picks its work by kind code and casts the
 * owner to the screen that kind expects. Kind 0 flags the payment-mode list to act on resume after
 * a wallet is removed. Kind 1 switches the transaction-history filter and reloads. Any other kind
 * reacts when a drop-off location is chosen.
 */
package app.payment

import android.os.Bundle
import app.booking3.ContactDialerFragment
import app.dispatch.ActionDispatcher as ResponseHandler
import api.PaymentRequests
import app.transactions.TransactionHistoryFragment as TransactionsFragment
import com.prinorel.sytenor.booking.confirm_booking.RTConfirmYourRideFragment
import com.prinorel.sytenor.widgets.RTSwipeRefreshLayout
import kotlin.Unit

class PaymentResultListener2(private val owner: ContactDialerFragment, private val kind: Int) :
    Function2<String, Bundle, Unit> {
    override fun invoke(p1: String, p2: Bundle) {
        when (kind) {
            0 -> (owner as PaymentModeListFragment).viewModel.showOnResume = true
            1 -> {
                val transactionsFragment = owner as TransactionsFragment
                val viewModel = transactionsFragment.viewModel
                val transaction = p2.getString("bundle_key_pass_transaction_type")
                // A missing type, or one equal to the current filter ignoring case, changes
                // nothing.
                if (transaction != null && !viewModel.getSelectedFilter().equals(transaction, ignoreCase = true)) {

                    transaction.apply {
                        viewModel.setSelectedFilter(this)
                        (transactionsFragment.binding!!.swipeRefreshLayout as RTSwipeRefreshLayout).stopRefreshIfNeeded()
                        viewModel.isLoading = true
                        viewModel.statements.clear()
                        viewModel.loadingState.value = true
                        viewModel.needsReload = false
                        PaymentRequests.fetchByTransactionType(
                            viewModel.getSelectedFilter(),
                            ResponseHandler(viewModel, 22)
                        )
                    }
                }
            }
            else -> {
                // When location_type is missing, the null-safe equals returns false and nothing
                // happens.
                if (p2.getString("location_type")
                        .equals("dropoff", ignoreCase = true)
                ) {
                    (owner as RTConfirmYourRideFragment).onDropoffLocationSelected()
                }
            }
        }
    }
}
