/*
 * Fills in the list hooks of BaseBookingHistoryFragment for upcoming bookings, passing the fixed
 * status "upcoming" to a fragment-scoped BookingHistoryViewModel. onViewCreated runs the base
 * setup first, then sets the status filter and starts observing the view model.
 */
package app.booking2

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import app.analytics.capitalizeFirstLetter
import app.bookingcancel.BaseBookingHistoryFragment

class BookingHistoryFragment : BaseBookingHistoryFragment() {

    private val viewModel: BookingHistoryViewModel by viewModels()

    override fun loadBookings() {
        viewModel.fetchBookings(
            "upcoming",
            binding!!.rvBookingHistory.isVisible
        )
    }

    override fun resetBookings() {
        viewModel.fetchBookingsPage("upcoming")
        adapter?.setHasMorePage(true)
    }

    override fun hasMorePages(): Boolean {
        return viewModel.hasMorePages
    }

    override fun fetchBookings() {
        viewModel.fetchBookings(
            "upcoming",
            refresh = true
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        statusFilter = "upcoming".capitalizeFirstLetter()
        observeViewModel(viewModel)
    }
}
