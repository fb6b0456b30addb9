package com.prinorel.sytenor.repository.network.error

import com.google.gson.annotations.SerializedName as JsonField

/**
 * Signup OTP verification error data class.
 */
data class RTSignUpVerifyOTPError(
    @field:JsonField("user_id") var userIdErrorList: List<RTErrorResponse>? = null,
    @field:JsonField("phone") var phoneErrorList: List<RTErrorResponse>? = null,
    @field:JsonField("verification_code") var verificationCodeErrorList: List<RTErrorResponse>? = null,
    @field:JsonField("common_error") var commonErrorList: List<RTErrorResponse>? = null
)
