package app.booking3

/** A sticky bus event that closes an open alert; code 0 closes the booking-success screen. */
class DismissAlertEvent(val code: Int)
