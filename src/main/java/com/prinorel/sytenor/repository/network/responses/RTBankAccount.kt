/*
 * Describes one bank account as Gson maps it from JSON, with the id, holder name, bank name, ifsc
 * and account number all kept as nullable, mutable strings.
 */
package com.prinorel.sytenor.repository.network.responses

import com.google.gson.annotations.SerializedName

data class RTBankAccount(
    @SerializedName("id")
    var id: String? = null,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("bank_name")
    var bankName: String? = null,
    @SerializedName("ifsc")
    var ifsc: String? = null,
    @SerializedName("account_number")
    var accountNumber: String? = null
)
