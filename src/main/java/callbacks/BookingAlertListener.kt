package callbacks

import com.prinorel.sytenor.repository.network.responses.RTValidateCoupon

/** Implemented by the booking screens (rental review, confirm ride): the steps of a booking (payment, booking for, coupon, confirm) and their results; a screen overrides those it takes. */
interface BookingAlertListener {
    fun setBookingFor(otherNumber: String?, otherName: String?, selectedBookingFor: String) {}
    fun onConfirmClicked() {}
    fun onPaymentClicked() {}
    fun onCouponValidated(coupon: RTValidateCoupon?) {}
    fun onCouponRemoved() {}
    fun onBookingConfirmed(bookingId: Int, cabDriverStatus: String?) {}
    fun onBookingWaiting(bookingId: Int) {}
    fun onUserBlocked() {}
    fun onAddressDetailSelected(addressDetail: Pair<*, *>) {}
    fun onBookingFailed(errorMessage: String) {}
    fun onBookingCancelled() {}
    fun onFareChanged() {}
    fun onNoCabsAvailable() {}
    fun onCouponsDismissed() {}
    fun onBookingMessage(message: String?) {}
    fun onConfirmAlertShown(proceedBooking: Boolean) {}
    fun onCashBackAlertAccepted() {}
}
