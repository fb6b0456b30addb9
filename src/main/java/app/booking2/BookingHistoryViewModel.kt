package app.booking2

import android.app.Application
import app.bookingcancel.BaseBookingHistoryViewModel

class BookingHistoryViewModel(application: Application) : BaseBookingHistoryViewModel(application) {
    override fun submitBookings(bookingData: ArrayList<Any>) {
        repositoryLazy.value.i(groupByMonth(bookingData))
    }
}
