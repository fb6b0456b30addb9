/*
 * Gson request body holding a name, an account number and an IFSC code, each nullable and mutable
 * after construction.
 */
package com.prinorel.sytenor.repository.network.requests

import com.google.gson.annotations.SerializedName as JsonField

data class RTAddBankAccountRequest(
    @JsonField("name")
    var name: String? = null,
    @JsonField("account_number")
    var accountNumber: String? = null,
    @JsonField("ifsc")
    var ifsc: String? = null,
)
