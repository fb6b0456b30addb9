package callbacks

import com.prinorel.sytenor.repository.network.responses.RTValidateCoupon

/** Implemented by the outstation review screen: told the result of the coupon sheet and of its booking. */
interface ConfirmCallbacks : BookingAlertListener {
    override fun onCouponValidated(coupon: RTValidateCoupon?)
    fun onRequestResult(requestCode: Int, message: String?)

    /** The booking is confirmed (BookingUiLambda kind 9): the screen closes with it as its request's result. */
    override fun onBookingConfirmed(bookingId: Int, cabDriverStatus: String?) = onRequestResult(bookingId, cabDriverStatus)
}
