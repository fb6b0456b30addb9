package paymentlayouts

/** The payment card of the booking screens: mode with its icon, the change button and the applied coupon. */
interface BookingPaymentBinding {
    val root: Any
    val tvPaymentMode: Any
    val ivPaymentMode: Any
    val tvPaymentChange: Any
    val btnPaymentChange: Any
    val clBookingDetailCouponCode: Any
    val tvCouponCode: Any
}
