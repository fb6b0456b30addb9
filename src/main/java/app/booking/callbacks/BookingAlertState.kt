package app.booking.callbacks

/** An alert that the booking flow posts for the home screen to show (see BookingEventLambda). */
interface BookingAlertState
