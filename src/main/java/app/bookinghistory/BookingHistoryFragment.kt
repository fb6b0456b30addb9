/*
 * Shows completed bookings by forwarding each load, reset and paging query from the base booking
 * history screen to BookingHistoryViewModel, always with the status string "completed".
 */
package app.bookinghistory

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import app.analytics.capitalizeFirstLetter
import app.bookingcancel.BaseBookingHistoryFragment

class BookingHistoryFragment : BaseBookingHistoryFragment() {
    private val viewModel by viewModels<BookingHistoryViewModel>()
    /**
     * The second argument is whether the booking list is visible now; fetchBookings below passes
     * true instead.
     */
    override fun loadBookings() {
        // load previous bookings
        viewModel.fetchBookings("completed", binding!!.rvBookingHistory.isVisible)
    }

    override fun hasMorePages(): Boolean {
        return viewModel.hasMorePages
    }

    override fun fetchBookings() {
        viewModel.fetchBookings("completed", true)
    }

    override fun resetBookings() {
        // load previous bookings
        viewModel.fetchBookingsPage("completed")
        // After a reset the adapter is told that another page may follow, so paging can start
        // again.
        adapter?.setHasMorePage(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        statusFilter = "completed".capitalizeFirstLetter()
        observeViewModel(viewModel)
    }
}
