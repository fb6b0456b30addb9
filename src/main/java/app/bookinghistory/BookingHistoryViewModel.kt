package app.bookinghistory

import android.app.Application
import app.bookingcancel.BaseBookingHistoryViewModel

class BookingHistoryViewModel(application: Application) :
    BaseBookingHistoryViewModel(application) {
    override fun submitBookings(bookingList: ArrayList<Any>) {
        repository.value = groupByMonth(bookingList)
    }
}
