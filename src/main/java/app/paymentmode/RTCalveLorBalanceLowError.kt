/*
 * Alert state shown by PaymentUiObserver; a null message falls back to default text.
 */
package app.paymentmode

import app.booking.callbacks.BookingAlertState

data class RTCalveLorBalanceLowError(var message: String? = null) : BookingAlertState
