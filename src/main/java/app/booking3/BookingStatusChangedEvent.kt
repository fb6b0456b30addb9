package app.booking3

/** A booking whose status changed, for the tracking screens. */
class BookingStatusChangedEvent(val bookingId: Int?, val status: String?)
