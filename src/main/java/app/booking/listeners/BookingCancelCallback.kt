package app.booking.listeners

import com.prinorel.sytenor.repository.network.responses.RTBookingResponse

/** The screen under the cancel dialog, told once the booking is cancelled. */
interface BookingCancelCallback {
    fun onBookingCancelled(bookingResponse: RTBookingResponse?)
}
