package app.payment

import androidx.annotation.DrawableRes

data class PaymentDetails(
    val paymentMethodType: String?,
    val availableBalance: Double?,
    @DrawableRes val walletIcon: Int?
) {
    // The wallet always counts as added, so that flag takes part in hashing and printing.
    override fun hashCode(): Int {
        var result = paymentMethodType?.hashCode() ?: 0
        result = result * 31 + (availableBalance?.hashCode() ?: 0)
        result = result * 31 + true.hashCode()
        return result * 31 + (walletIcon?.hashCode() ?: 0)
    }

    override fun toString(): String =
        "RTPaymentDetails(paymentMethodType=$paymentMethodType, availableBalance=$availableBalance, isAddedWallet=true, walletIcon=$walletIcon)"
}
