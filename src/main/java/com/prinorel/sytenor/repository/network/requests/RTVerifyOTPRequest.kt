/*
 * JSON body that pairs a phone and user ID with the received verification code; every argument is
 * required but may be null.
 */
package com.prinorel.sytenor.repository.network.requests

import com.google.gson.annotations.SerializedName as JsonField

data class RTVerifyOTPRequest(
    @field:JsonField("phone") private var phone: String?,
    @field:JsonField("user_id") private var userId: Int?,
    @field:JsonField("verification_code") private var verificationCode: String?
)
