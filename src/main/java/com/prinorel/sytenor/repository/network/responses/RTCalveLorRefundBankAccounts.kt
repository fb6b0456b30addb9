/*
 * Holds one refund bank account read from a JSON reply, with each field bound by b_2 to its
 * snake_case key.
 */
package com.prinorel.sytenor.repository.network.responses

import com.google.gson.annotations.SerializedName as b_2

data class RTCalveLorRefundBankAccounts(
    @b_2("id") var id: String? = null,
    @b_2("name") var name: String? = null,
    @b_2("bank_name") var bankName: String? = null,
    @b_2("ifsc") var ifsc: String? = null,
    @b_2("account_number") var accountNumber: String? = null
)
