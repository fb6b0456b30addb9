/*
 * Gson reads a refund error body into these lists. Each list holds the errors for one JSON key,
 * such as fund account or refund amount.
 */
package com.prinorel.sytenor.repository.network.error

import com.google.gson.annotations.SerializedName as JsonField

/**
 * If a key is missing from the JSON, its list stays null rather than empty.
 */
data class RTRefundAmountError(
    @field:JsonField("fund_account_id") var fundAccountId: List<RTErrorResponse>? = null,
    @field:JsonField("refund_amount") var refundAmount: List<RTErrorResponse>? = null,
    @field:JsonField("razorpay_transaction_charge_id") var transactionChargeId: List<RTErrorResponse>? = null,
    @field:JsonField("common_error") var commonError: List<RTErrorResponse>? = null
)
