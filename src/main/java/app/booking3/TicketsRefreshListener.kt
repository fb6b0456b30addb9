package app.booking3

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import support.tickets.TicketsViewModel

// Pull-to-refresh of a list screen (kind 12: the support tickets, reloaded from the first page)
class TicketsRefreshListener(private val viewModel: TicketsViewModel, private val kind: Int) : SwipeRefreshLayout.OnRefreshListener {

    override fun onRefresh() {
        viewModel.loadTickets(true)
    }
}
