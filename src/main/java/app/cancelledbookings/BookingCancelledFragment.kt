package app.cancelledbookings

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import app.analytics.capitalizeFirstLetter
import app.bookingcancel.BaseBookingHistoryFragment
import app.bookinghistory.BookingHistoryViewModel

/** The cancelled tab of the booking history: bookings with status "cancelled", grouped by month. */
class BookingCancelledFragment : BaseBookingHistoryFragment() {
    private val viewModel by viewModels<BookingHistoryViewModel>()

    override fun loadBookings() {
        viewModel.fetchBookings("cancelled", binding!!.rvBookingHistory.isVisible)
    }

    override fun hasMorePages(): Boolean = viewModel.hasMorePages

    override fun fetchBookings() {
        viewModel.fetchBookings("cancelled", true)
    }

    override fun resetBookings() {
        viewModel.fetchBookingsPage("cancelled")
        adapter?.setHasMorePage(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        statusFilter = "cancelled".capitalizeFirstLetter()
        observeViewModel(viewModel)
    }
}
