/*
 * Carries a refund body for Gson; every field defaults to null, so an empty instance can be built
 * and filled later.
 */
package com.prinorel.sytenor.repository.network.requests

import com.google.gson.annotations.SerializedName as JsonField

data class RTRefundAmountRequest(
    @field:JsonField("fund_account_id") var fundAccountId: String? = null,
    @field:JsonField("refund_amount") var refundAmount: Double? = null,
    @field:JsonField("razorpay_transaction_charge_id") var transactionChargeId: Int? = null
)
