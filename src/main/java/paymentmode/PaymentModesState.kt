package paymentmode

/** The payment modes the list shows (BookingUiLambda case 8): wallets in two groups, and whether cash and UPI are offered. */
interface PaymentModesState {
    val primaryModes: List<*>?
    val secondaryModes: List<*>?
    val isCashEnabled: Boolean?
    val isUpiEnabled: Boolean?
}
