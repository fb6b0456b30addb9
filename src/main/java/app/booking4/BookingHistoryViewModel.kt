/*
 * Splits bookings into sections for the history list and publishes them through the shared live
 * data. Assigned or running bookings (matched case-insensitively) come first, then upcoming ones,
 * and all others are grouped by month at the end.
 */
package app.booking4

import android.app.Application

import androidx.lifecycle.MutableLiveData

import app.bookingcancel.BaseBookingHistoryViewModel
import app.model.HeaderItem

import com.prinorel.sytenor.R
import com.prinorel.sytenor.repository.network.responses.RTBookingResponse


class BookingHistoryViewModel(application: Application) :
    BaseBookingHistoryViewModel(application) {

    override fun submitBookings(bookings: ArrayList<Any>) {
        @Suppress("UNCHECKED_CAST")
        val home = repositoryLazy.value as MutableLiveData<List<Any>>
        // A mutable copy lets matched items be removed; the cast expects every element to be an
        // RTBookingResponse.
        val p = mutableListOf<RTBookingResponse>().apply {
            @Suppress("UNCHECKED_CAST") (bookings as List<RTBookingResponse>).toCollection(this)
        }
        val updatedList = mutableListOf<Any>()

        val ongoingBookings = p.filter {
            it.status.equals("assigned", ignoreCase = true) ||
                    it.status.equals("running", ignoreCase = true)
        }
        // After both removals, p holds only the bookings left for month grouping.
        p.removeAll(ongoingBookings)

        val upcomingBookings = p.filter {
            it.status.equals("upcoming", ignoreCase = true)
        }
        p.removeAll(upcomingBookings)

        // Add section headers and bookings
        if (ongoingBookings.isNullOrEmpty().not() && upcomingBookings.isNullOrEmpty().not()) {
            updatedList.add(HeaderItem(R.string.ongoing_bookings))
            updatedList.addAll(ongoingBookings)
            updatedList.addAll(upcomingBookings)
        } else {
            when {
                ongoingBookings.isNullOrEmpty().not() -> {
                    updatedList.add(HeaderItem(R.string.ongoing))
                    updatedList.addAll(ongoingBookings)
                }

                upcomingBookings.isNullOrEmpty().not() -> {
                    updatedList.add(HeaderItem(R.string.upcoming))
                    updatedList.addAll(upcomingBookings)
                }
            }
        }

        // Group the remaining bookings by month
        updatedList.addAll(groupByMonth(p))

        home.value = updatedList
    }


}
