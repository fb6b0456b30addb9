package paymentlayouts

/** The "other payment methods" block of the payment modes list: cash and UPI rows with a divider between them. */
interface PaymentMethodsBinding {
    val root: Any
    val vwPaymentDivider: Any
    val clCashPayment: Any
    val clUpiPayment: Any
}
