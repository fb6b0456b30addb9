package com.prinorel.sytenor.repository.network.requests

import json.JsonField

data class RTAddBankAccountRequest(
    @JsonField("name")
    var name: String? = null,
    @JsonField("account_number")
    var accountNumber: String? = null,
    @JsonField("ifsc")
    var ifsc: String? = null,
)
