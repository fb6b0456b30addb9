/*
 * Abstract base fragment for a swipe-to-refresh list of bookings, where subclasses supply the
 * paging and loading logic through four abstract hooks. onCreateView stores the inflated binding
 * and onDestroyView clears it, so binding is non-null only between those two calls. onViewCreated
 * wires the layout manager, the refresh listener, the empty-view button and the scroll listener.
 * observeViewModel registers one observer per LiveData, and each observer gets this fragment so it
 * can reach binding and adapter. onResume logs the screen and calls loadBookings, and a pull to
 * refresh calls fetchBookings.
 */
package app.bookingcancel

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.analytics.capitalizeFirstLetter
import app.analytics.formatAnalyticsString
import app.analytics.hideView
import app.analytics.trackFragmentScreen
import app.booking3.ContactDialerFragment
import app.contentbinding.ContentSwipeRecyclerViewBinding
import app.transactions.ScrollListener
import app.ui.click.ScreenClickListener
import com.prinorel.sytenor.common.RTApplication

/**
 * Base fragment for booking history and cancelled bookings.
 */
abstract class BaseBookingHistoryFragment : ContactDialerFragment(), SwipeRefreshLayout.OnRefreshListener {
    var binding: ContentSwipeRecyclerViewBinding? = null
    var adapter: BookingHistoryAdapter? = null
    /**
     * Passed with the screen name to formatAnalyticsString in onResume, so changing it changes the
     * tracked screen name.
     */
    var statusFilter: String = "all".capitalizeFirstLetter()

    /**
     * Call only while the view exists, because viewLifecycleOwner is available only between
     * onCreateView and onDestroyView; the observers are removed automatically when the view is
     * destroyed.
     */
    fun observeViewModel(bookingViewModel: BookingViewModel) {
        with(bookingViewModel) {
            loadingState.observe(viewLifecycleOwner, LoadingObserver(this@BaseBookingHistoryFragment))
            messageEvent.observe(viewLifecycleOwner, MessageObserver(this@BaseBookingHistoryFragment))
            apiErrorsEvent.observe(viewLifecycleOwner, ApiErrorsObserver(this@BaseBookingHistoryFragment))
            completionEvent.observe(viewLifecycleOwner, CompletionObserver(this@BaseBookingHistoryFragment))
            bookingsData.observe(viewLifecycleOwner, BookingsDataObserver(this@BaseBookingHistoryFragment))
            isEmptyData.observe(viewLifecycleOwner, EmptyDataObserver(this@BaseBookingHistoryFragment))
        }
    }

    abstract fun hasMorePages(): Boolean
    abstract fun loadBookings()
    abstract fun fetchBookings()
    abstract fun resetBookings()

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ContentSwipeRecyclerViewBinding
            .inflate(inflater, container, false).also {
                this.binding = it
            }.root
    }

    final override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here stops the fragment from holding on to destroyed views while it
        // stays in the back stack.
        this.binding = null
    }

    final override fun onResume() {
        super.onResume()
        trackFragmentScreen(this, formatAnalyticsString("HistoryScreen", statusFilter))
        // Bookings are reloaded only while the fragment is attached to its host.
        if (isAdded) {
            loadBookings()
            // If the list is hidden, the empty view is hidden as well while bookings reload; the
            // observers then decide again which of the two to show.
            if (binding!!.rvBookingHistory.visibility == View.GONE) {
                binding!!.layoutEmptyView.root.hideView()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding!!.rvBookingHistory.layoutManager = LinearLayoutManager(mContext)
        binding!!.srlRefreshLayout.setOnRefreshListener(this)
        binding!!.layoutEmptyView.btnBookNow.setOnClickListener(
            ScreenClickListener(this, 10))
        // Listener to fetch more items at end-of-list
        try {
            // A failure while adding the scroll listener is recorded with the crash reporter and
            // logged, and view setup still completes.
            binding!!.rvBookingHistory.addOnScrollListener(ScrollListener(this, 1))
        } catch (e: Exception) {
            val errorMessage = "setScrollListener: Caught Exception: ${e.message}"
            RTApplication.instance.crashlytics?.recordException(e)
            Log.e(logTag, errorMessage)
        }
    }

    /**
     * A pull to refresh fetches bookings through the subclass, and LoadingObserver later stops the
     * refresh animation.
     */
    final override fun onRefresh() {
        fetchBookings()
    }
}
