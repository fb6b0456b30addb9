/*
 * Groups submitted bookings by month for the base booking history view model and publishes the
 * groups through bookingsData.
 */
package app.bookinghistory

import android.app.Application
import app.bookingcancel.BaseBookingHistoryViewModel
import com.prinorel.sytenor.repository.network.responses.RTBookingResponse

class BookingHistoryViewModel(application: Application) :
    BaseBookingHistoryViewModel(application) {
    override fun submitBookings(bookingList: ArrayList<Any>) {
        // The cast expects every element to be an RTBookingResponse.
        @Suppress("UNCHECKED_CAST") bookingsData.value = groupByMonth(bookingList as List<RTBookingResponse>)
    }
}
