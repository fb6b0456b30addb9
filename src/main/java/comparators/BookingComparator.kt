package comparators

import com.prinorel.sytenor.repository.network.responses.RTBookingResponse

/** Orders booking history items by pick-up date-time ("yyyy-MM-dd HH:mm:ss" sorts as text), latest first. */
class BookingComparator(private val kind: Int) : Comparator<Any> {
    override fun compare(first: Any, second: Any): Int =
        ((second as RTBookingResponse).pickUpDatetime ?: "").compareTo((first as RTBookingResponse).pickUpDatetime ?: "")
}
