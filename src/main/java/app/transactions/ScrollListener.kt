package app.transactions

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.PaymentRequests
import app.bookingcancel.BaseBookingHistoryFragment
import com.prinorel.sytenor.repository.network.responses.RTCalveLorTransactionHistoryResponse

/**
 * Loads the next page when the last row of a list scrolls into view. kind 0: the wallet
 * transaction history (follows the last page's next_url); 2: the refund bank accounts; any other kind: a booking-history tab.
 */
class ScrollListener(private val fragment: Fragment, private val kind: Int) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        if (dy <= 0 || layoutManager.findLastVisibleItemPosition() < layoutManager.itemCount - 1) return
        when (kind) {
            0 -> {
                val viewModel = (fragment as TransactionHistoryFragment).viewModel
                val url = viewModel.nextCursor
                if (!viewModel.hasNextPage || url == null || viewModel.loadingState.value == true) return
                viewModel.loadingState.value = true
                PaymentRequests.fetchByUrl(url) { response ->
                    viewModel.handleTransactionHistoryResponse(response as RTCalveLorTransactionHistoryResponse)
                }
            }
            2 -> (fragment as app.calvelor.ui.BankListFragment).viewModel.loadMoreBankAccounts()
            else -> {
                val historyFragment = fragment as BaseBookingHistoryFragment
                if (historyFragment.hasMorePages()) historyFragment.resetBookings()
            }
        }
    }
}
