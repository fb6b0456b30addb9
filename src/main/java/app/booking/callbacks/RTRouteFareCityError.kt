/*
 * Booking alert state whose message is never shown, because its dialog uses fixed strings.
 */
package app.booking.callbacks

data class RTRouteFareCityError(val message: String?) : BookingAlertState
