/*
 * Gson-mapped wallet details: balance, amount limits, payment key, switches for refund, top-up and
 * history, and low-balance alert fields; several Kotlin property names differ from their JSON
 * keys, such as paymentKey for razorpay_payment_key.
 */
package com.prinorel.sytenor.repository.network.responses

import com.google.gson.annotations.SerializedName as b_2

data class RTCalvelorDetail(
    @b_2("calvelor_customer_id") val customerId: String? = null,
    @b_2("status") val status: String? = null,
    @b_2("message") val message: String? = null,
    @b_2("balance_amount") val balanceAmount: Double? = null,
    @b_2("sytenor_icon") private val sytenorIcon: String? = null,
    @b_2("icon") val icon: String? = null,
    @b_2("razorpay_payment_key") val paymentKey: String? = null,
    @b_2("enable_refund") val enableRefund: Boolean?,
    @b_2("refund_disabled_reason") val refundDisabledReason: String? = null,
    @b_2("calvelor_description") val description: String? = null,
    @b_2("min_amount") val minAmount: Double? = 0.0,
    @b_2("max_amount") val maxAmount: Double? = 0.0,
    @b_2("enable_add_amount") val enableAddAmount: Boolean?,
    @b_2("enable_transaction_history") val enableTransactionHistory: Boolean?,

    @b_2("can_show_red_wallet_low_balance_alert") var canShowCalveLorLowBalanceAlert:Boolean = false,
    @b_2("low_balance_title") private var lowBalanceTitle:String? = null,
    @b_2("low_balance_alert_text") var lowBalanceAlertText:String? = null
)
