package com.prinorel.sytenor.repository.network.responses

import com.google.gson.annotations.SerializedName as b_2

data class RTStatement(
    @b_2("id") var id: String? = null,
    @b_2("amount") var amount: Int? = null,
    @b_2("status") var status: String? = null,
    @b_2("transaction_for") var transactionFor: String? = null,
    @b_2("booking_id") var bookingId: Int? = null,
    @b_2("booking_number") var bookingNumber: String? = null,
    @b_2("created_at") var createdAt: Long? = null,
    @b_2("source") var source: String? = null,
    @b_2("description") var description: String? = null,
    @b_2("debit") var debit: Int? = null,
    @b_2("credit") var credit: Int? = null
)
