package app.booking.callbacks

/** The drop-off lies outside every service area. */
object DropOffNoServiceAreaError : BookingAlertState
