/*
 * Gson request carrying a phone number, while the private clientId, responseType and scope keep
 * their defaults and still serialize, since Gson reads fields directly.
 */
package com.prinorel.sytenor.repository.network.requests

import com.google.gson.annotations.SerializedName as JsonField

data class RTAddPaytmRequest(
    @JsonField("clientId")
    private val clientId: String = "PAYTM_CLIENT_ID_PLACEHOLDER",
    @JsonField("phone")
    val phone: String? = null,
    @JsonField("responseType")
    private val responseType: String = "token",
    @JsonField("scope")
    private val scope: String = "wallet",
)
