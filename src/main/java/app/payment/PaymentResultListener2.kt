package app.payment

import android.os.Bundle
import app.booking3.ContactDialerFragment
import app.callbacks.ResponseHandler
import api.PaymentRequests
import app.transactions.TransactionsFragment
import com.prinorel.sytenor.booking.confirm_booking.RTConfirmYourRideFragment
import com.prinorel.sytenor.widgets.RTSwipeRefreshLayout
import kotlin.Unit

class PaymentResultListener2(private val owner: ContactDialerFragment, private val kind: Int) :
    Function2<String, Bundle, Unit> {
    override fun invoke(p1: String, p2: Bundle) {
        when (kind) {
            0 -> (owner as PaymentModeListFragment).viewModel.isPaytmEnabled = true
            1 -> {
                val transactionsFragment = owner as TransactionsFragment
                val viewModel = transactionsFragment.viewModel
                val transaction = p2.getString("bundle_key_pass_transaction_type")
                if (transaction != null && !viewModel.transactionType.equals(transaction, ignoreCase = true)) {

                    transaction.apply {
                        viewModel.transactionType = this
                        (transactionsFragment.binding!!.swipeRefresh as RTSwipeRefreshLayout).stopRefreshIfNeeded()
                        viewModel.loading = true
                        viewModel.items.clear()
                        viewModel.loadingState.value = true
                        viewModel.paging = false
                        PaymentRequests.fetchByTransactionType(
                            viewModel.transactionType,
                            ResponseHandler(viewModel, 22)
                        )
                    }
                }
            }
            else -> {
                if (p2.getString("location_type")
                        .equals("dropoff", ignoreCase = true)
                ) {
                    (owner as RTConfirmYourRideFragment).onDropoffLocationSelected()
                }
            }
        }
    }
}
