package callbacks

/** Implemented by the outstation review screen: the booking's load, booking-for choice and cancellation. */
interface BookingFlowListener {
    fun onDataLoaded()
    fun onBookingForSelected(otherName: String?, otherPhone: String?, selectedBookingFor: String)
    fun onCancelled()
}
