/*
 * Casts the untyped booking list to RTBookingResponse items and publishes them grouped by month
 * through bookingsData.
 */
package app.booking2

import android.app.Application
import app.bookingcancel.BaseBookingHistoryViewModel
import com.prinorel.sytenor.repository.network.responses.RTBookingResponse

class BookingHistoryViewModel(application: Application) : BaseBookingHistoryViewModel(application) {
    override fun submitBookings(bookingData: ArrayList<Any>) {
        @Suppress("UNCHECKED_CAST") bookingsData.value = groupByMonth(bookingData as List<RTBookingResponse>)
    }
}
