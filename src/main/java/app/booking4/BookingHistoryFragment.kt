/*
 * Fragment that feeds the shared booking-history screen from its own view model, always asking for
 * the "all" status. It sets the status filter and hands the view model to the base class's
 * observer once the view exists.
 */
package app.booking4

import android.os.Bundle
import android.view.View

import androidx.fragment.app.viewModels

import app.bookingcancel.BaseBookingHistoryFragment

import app.analytics.capitalizeFirstLetter

class BookingHistoryFragment : BaseBookingHistoryFragment() {

    private val viewModel by viewModels<BookingHistoryViewModel>()

    override fun loadBookings() {
        // The second argument is true only while the booking list is already visible.
        viewModel.fetchBookings("all",binding!!.rvBookingHistory.visibility == View.VISIBLE)
    }

    override fun resetBookings() {
        viewModel.fetchBookingsPage("all",)
        adapter?.setHasMorePage(true)

    }

    override fun hasMorePages(): Boolean = viewModel.hasMorePages
    override fun fetchBookings() {
        viewModel.fetchBookings("all", true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        statusFilter = "all".capitalizeFirstLetter()
        observeViewModel(viewModel)
    }
}
