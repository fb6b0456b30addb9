/*
 * Holds the rating-block flag that the click listener checks, and publishes each fetched booking
 * into bookingState, which the fragment observes.
 */
package booking.detail

import android.app.Application
import app.booking.ui2.BookingDetailBaseViewModel
import com.prinorel.sytenor.repository.network.responses.RTBookingResponse

class BookingDetailViewModel(application: Application) : BookingDetailBaseViewModel(application) {
    var isRatingBlocked: Boolean = false

    override fun updateBookingDetails(bookingDetails: RTBookingResponse) {
        bookingState.value = bookingDetails
    }
}
