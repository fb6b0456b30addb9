/*
 * Completes the base booking view model by putting each received booking into selectedBooking,
 * which the detail fragment observes.
 */
package app.bookingdetail

import android.app.Application
import app.booking.callbacks.BaseBookingViewModel
import com.prinorel.sytenor.repository.network.responses.RTBookingResponse

class BookingDetailViewModel(application: Application) : BaseBookingViewModel(application) {
    override fun onBookingDetailsReceived(bookingDetails: RTBookingResponse) {
        selectedBooking().value = bookingDetails
    }
}
