/*
 * Booking alert state whose message is shown in a dialog with a yes and a later button.
 */
package app.booking.callbacks

data class RTCashbackAlertShownError(val message: String?) : BookingAlertState
