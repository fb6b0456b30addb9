/*
 * Shows the user's support tickets in a swipe-to-refresh list and opens a ticket's details when
 * one is tapped. The view is inflated once, and its binding is kept for later returns to the
 * screen. onViewCreated wires observers for the view model's loading, error, ticket and
 * empty-state live data, and adds the refresh and pagination listeners. Every onResume asks the
 * view model to load tickets again and passes whether the list is already visible. The ticket
 * observer creates the adapter on the first delivery and only swaps its items after that.
 */
package support.tickets

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prinorel.sytenor.widgets.RTSwipeRefreshLayout
import app.analytics.hideView
import app.analytics.showView
import app.analytics.trackFragmentScreen
import app.booking.ui.BookingUiLambda
import app.booking.ui.PaginationScrollListener
import app.booking.ui.SupportItemAdapter
import app.booking3.ContactDialerFragment
import app.booking3.TicketsRefreshListener
import com.prinorel.sytenor.databinding.FragmentTicketsBinding as TaskQueue
import app.ui.lists.FunctionObserver
import app.core.AppContainer
import bindings.EmptyStateBinding2
import androidx.core.os.bundleOf
import app.ticketdetails.TicketDetailsFragment
import com.prinorel.sytenor.repository.network.responses.RTComplaints
import supporttickets.SupportTicketsCallback
import com.prinorel.sytenor.R

/**
 * Implementing SupportTicketsCallback lets the adapter's rows report taps back through
 * onTicketClicked, since the fragment passes itself to the adapter.
 */
class TicketsFragment : ContactDialerFragment(), SupportTicketsCallback {

    val viewModel: TicketsViewModel by viewModels()

    /**
     * Set only in onCreateView and cleared in onDestroy; the other methods dereference it with !!,
     * so they rely on onCreateView having built it first.
     */
    private var binding: TaskQueue? = null
    /**
     * Stays null until the first ticket list arrives, which is why the error and empty-state
     * observers only touch it through ?.let.
     */
    @JvmField
    var adapter: SupportItemAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Reuse the view built earlier when the fragment comes back
        binding?.let { return it.root as RTSwipeRefreshLayout }
        // Each required child is looked up in turn; if one is missing, its resource name is
        // reported instead of building a partial binding.
        val view = inflater.inflate(2131558663, container, false)
        // Holds the ID to report if the chain fails: the list's ID while the list is absent,
        // switched to the empty-state container's ID once the list is found.
        var missingId = 2131363024
        val recyclerView = AppContainer.findChildViewById(view, 2131363024) as RecyclerView?
        if (recyclerView != null) {
            val layout = view as RTSwipeRefreshLayout
            val emptyView: View? = AppContainer.findChildViewById(view, 2131363710)
            if (emptyView != null) {
                // Tracks the empty state's image ID until the image is found, then its text ID, so
                // the exception names the first child that is missing.
                var emptyMissingId = 2131362586
                if (AppContainer.findChildViewById(emptyView, 2131362586) as ImageView? != null) {
                    emptyMissingId = 2131363377
                    if (AppContainer.findChildViewById(emptyView, 2131363377) as TextView? != null) {
                        val emptyBinding = EmptyStateBinding2(emptyView as ConstraintLayout)
                        // The root layout fills two slots, and the second is later read back as
                        // swipeRefresh for the refresh listener.
                        binding = TaskQueue(layout, recyclerView, layout, emptyBinding)
                        return layout
                    }
                }
                val resourceName = emptyView.resources.getResourceName(emptyMissingId)
                throw NullPointerException("Missing required view with ID: " + resourceName)
            }
            missingId = 2131363710
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        trackFragmentScreen("AllTicketsScreen")
        if (isAdded) {
            // When the list is already on screen, no loading indicator is raised and the view
            // model treats the response as a refresh that replaces the collected tickets.
            // Otherwise the loading state is raised and new tickets are appended.
            viewModel.loadTickets((binding!!.recyclerView as RecyclerView).visibility == View.VISIBLE)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        ContactDialerFragment.setToolbarTitle(this, getString(2131951675))
        val viewBinding = binding!!
        viewModel.loadingState.observe(viewLifecycleOwner, FunctionObserver(28, BookingUiLambda(17, this, viewBinding)))
        // The message, API-error and completion paths all show their error and then clear
        // hasMorePages, so the adapter stops offering another page.
        viewModel.messageEvent.observe(viewLifecycleOwner) { message ->
            showErrorMessage(message)
            adapter?.let {
                it.hasMorePages = false
                it.notifyDataSetChanged()
            }
        }
        viewModel.apiErrorsEvent.observe(viewLifecycleOwner) { apiErrors ->
            showApiErrors(apiErrors)
            adapter?.let {
                it.hasMorePages = false
                it.notifyDataSetChanged()
            }
        }
        // The event's payload is ignored; any emission shows the generic network error.
        viewModel.completionEvent.observe(viewLifecycleOwner) { _ ->
            showNetworkError()
            adapter?.let {
                it.hasMorePages = false
                it.notifyDataSetChanged()
            }
        }
        // Reading ticketsLazy.value creates the live data on first access. Each delivery must be a
        // non-null list, and it hides the empty view while showing the list.
        viewModel.ticketsLazy.value.observe(viewLifecycleOwner) { value ->
            val tickets = (value as List<*>?)!!
            val currentBinding = binding!!
            (currentBinding.emptyState as EmptyStateBinding2).root.hideView()
            val recyclerView = currentBinding.recyclerView as RecyclerView
            recyclerView.showView()
            val currentAdapter = adapter
            // hasNextPage is set in onTicketsLoaded before the tickets are posted, so the value
            // read here matches the page just delivered.
            if (currentAdapter == null) {
                val hasNextPage = viewModel.hasNextPage
                adapter = SupportItemAdapter(tickets, hasNextPage, this)
                recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
                recyclerView.adapter = adapter
            } else {
                val hasNextPage = viewModel.hasNextPage
                currentAdapter.items = tickets
                currentAdapter.hasMorePages = hasNextPage
                currentAdapter.notifyDataSetChanged()
            }
        }
        // The posted value is ignored; any emission counts as an empty result.
        viewModel.getEmptyStateLiveData().observe(viewLifecycleOwner) { _ ->
            val currentBinding = binding!!
            // Failures while switching views are logged and recorded through the app container
            // rather than thrown from the observer.
            try {
                val recyclerView = currentBinding.recyclerView as RecyclerView
                // The empty view only replaces a list that is not shown
                if (recyclerView.visibility == View.GONE) {
                    (currentBinding.emptyState as EmptyStateBinding2).root.showView()
                }
                // An empty result also ends pagination, so no further page is requested.
                adapter?.let {
                    it.hasMorePages = false
                    it.notifyDataSetChanged()
                }
            } catch (e: Exception) {
                val message = "setEmptyView: Caught exception: ${e.message}"
                AppContainer.getInstance().crashlytics?.recordException(e)
                Log.e(logTag, message)
            }
        }
        val listBinding = binding!!
        (listBinding.swipeRefresh as RTSwipeRefreshLayout).setOnRefreshListener(TicketsRefreshListener(viewModel, 12))
        (listBinding.recyclerView as RecyclerView).clearOnScrollListeners()
        (listBinding.recyclerView as RecyclerView).addOnScrollListener(PaginationScrollListener(1, this, viewModel))
    }

    override fun onTicketClicked(ticket: RTComplaints) {
        val details = TicketDetailsFragment()
        // The details screen receives only the ticket's ID, under the key bundle_key_ticket_id.
        details.arguments = bundleOf("bundle_key_ticket_id" to ticket.getId())
        navigateTo(details, true, R.id.ticket_details)
    }
}
