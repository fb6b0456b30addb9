package com.prinorel.sytenor.repository.network.error

import com.google.gson.annotations.SerializedName as JsonField

/**
 * Signup OTP verification error response.
 */
data class RTSignUpVerifyOTPErrorResponse(
    @field:JsonField("message") var message: String? = null,
    @field:JsonField("error") var signUpVerifyOTPError: RTSignUpVerifyOTPError? = null
)
