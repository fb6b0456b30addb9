package app.booking.callbacks

/** The stop lies outside every service area. */
object StopNoServiceAreaError : BookingAlertState
