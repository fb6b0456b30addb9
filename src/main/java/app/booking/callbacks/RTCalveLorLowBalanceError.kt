/*
 * Booking alert state for the low-balance alert; its nullable message falls back to a generic
 * string.
 */
package app.booking.callbacks

data class RTCalveLorLowBalanceError(val message: String?) : BookingAlertState
