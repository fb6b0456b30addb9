package common

/**
 * The payment mode confirmed from the payment-mode screen, and whether a UPI payment is still
 * awaited (MultiTypeCallback's default kind sets both when a change of mode succeeds).
 */
object PaymentState {
    var isUpiPending: Boolean = false
    var mode: String? = null

    fun setPaymentMode(paymentMode: String) {
        mode = paymentMode
    }
}
