package com.prinorel.sytenor.repository.network.responses

import com.google.gson.annotations.SerializedName

// Reply of the Paytm sign-in OTP request: its status, the state token the OTP check sends back, and a message.
data class RTGetAddPaytmOTPResponse(
    @SerializedName("status") val status: String? = null,
    @SerializedName("state") val state: String? = null,
    @SerializedName("message") val message: String? = null,
    @SerializedName("responseCode") val responseCode: String? = null
)
