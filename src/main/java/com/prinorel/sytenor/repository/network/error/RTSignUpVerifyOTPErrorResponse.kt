package com.prinorel.sytenor.repository.network.error

import json.JsonField

/**
 * Signup OTP verification error response.
 */
data class RTSignUpVerifyOTPErrorResponse(
    @field:JsonField("message") var message: String? = null,
    @field:JsonField("error") var signUpVerifyOTPError: RTSignUpVerifyOTPError? = null
)
