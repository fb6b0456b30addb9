/*
 * Booking alert state like the low-balance one, but raised for packages and shown under its own
 * alert key.
 */
package app.booking.callbacks

data class RTCalveLorLowBalanceForPackageError(val message: String?) : BookingAlertState
