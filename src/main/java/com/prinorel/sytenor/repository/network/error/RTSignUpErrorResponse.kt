package com.prinorel.sytenor.repository.network.error

import com.google.gson.annotations.SerializedName as JsonField

/**
 * Signup error response.
 */
data class RTSignUpErrorResponse(
    @field:JsonField("message") var message: String? = null,
    @field:JsonField("error") var signUpError: RTSignUpError? = null
)
