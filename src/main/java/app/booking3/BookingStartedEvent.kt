package app.booking3

/** A trip that has started, for the tracking screens. */
class BookingStartedEvent(val status: String?, val bookingId: String?)
