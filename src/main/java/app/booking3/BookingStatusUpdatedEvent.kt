package app.booking3

/** Tells the open booking screens to reload the booking. */
class BookingStatusUpdatedEvent
