/*
 * JSON body that pairs an entered OTP with a state value to confirm a Paytm link; both default to
 * null.
 */
package com.prinorel.sytenor.repository.network.requests

import com.google.gson.annotations.SerializedName as JsonField

data class RTVerifyAddPaytmOTPRequest(
    @field:JsonField("otp") private val otp: String? = null,
    @field:JsonField("state") private val state: String? = null
)
