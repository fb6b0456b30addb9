package paymentlayouts

/**
 * The payment modes list as BookingUiLambda case 8 fills it: primary and secondary wallet lists
 * with their headings and the other methods block. The list's layout is not in this tree; the
 * payment mode screen in it (app.payment.PaymentModeListFragment) binds layout/payment_mode.xml.
 */
interface PaymentModesBinding {
    val rvPrimaryModes: Any
    val tvPrimaryModes: Any
    val rvSecondaryModes: Any
    val tvSecondaryModes: Any
    val tvOther: Any
    val paymentMethodsLayout: Any
}
