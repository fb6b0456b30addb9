/*
 * Cash-back alert state shown with change and cancel; null message uses default text.
 */
package app.paymentmode

import app.booking.callbacks.BookingAlertState

data class RTCalveLorCashBackError(var message: String? = null) : BookingAlertState
