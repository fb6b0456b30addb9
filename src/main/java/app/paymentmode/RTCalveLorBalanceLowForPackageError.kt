/*
 * Alert state shown by PaymentUiObserver with an OK button; null message uses default text.
 */
package app.paymentmode

import app.booking.callbacks.BookingAlertState

data class RTCalveLorBalanceLowForPackageError(var message: String? = null) : BookingAlertState
