package com.prinorel.sytenor.repository.network.error

import com.google.gson.annotations.SerializedName as JsonField

/**
 * Signup error data class.
 */
data class RTSignUpError(
    @field:JsonField("phone") var phoneErrorList: List<RTErrorResponse>? = null,
    @field:JsonField("common_error") var commonErrorList: List<RTErrorResponse>? = null
)
