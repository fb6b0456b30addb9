package detaillayouts

/**
 * The address card of the booking screens (pickup with its time, stop, drop-off with its edit
 * button and time); the upcoming booking screen's binding has the same entries for its cards.
 */
interface BookingDetailsBinding {
    val groupUpcomingBookingDetails: Any
    val tvBookingDetailPickup: Any
    val tvBookingDetailPickupDateTime: Any
    val groupBookingDetailStopVisibility: Any
    val tvBookingDetailStop: Any
    val groupBookingDetailDropOffVisibility: Any
    val tvBookingDetailDropOff: Any
    val clDropOffEdit: Any
    val tvBookingDetailDropOffDateTime: Any
}
