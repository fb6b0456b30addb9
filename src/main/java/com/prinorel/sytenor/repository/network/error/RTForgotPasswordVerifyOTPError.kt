/*
 * Maps the "error" object of a failed verify request to lists of RTErrorResponse, keyed by JSON
 * field name. Any key missing from the JSON leaves its list null, not empty, so callers must check
 * for null before reading it.
 */
package com.prinorel.sytenor.repository.network.error

import com.google.gson.annotations.SerializedName

data class RTForgotPasswordVerifyOTPError(
    @SerializedName("phone")
    val phoneErrorList: MutableList<RTErrorResponse>? = null,
    @SerializedName("user_id")
    val userIdErrorList: MutableList<RTErrorResponse>? = null,
    @SerializedName("verification_code")
    val verificationCodeErrorList: MutableList<RTErrorResponse>? = null,
    @SerializedName("common_error")
    val commonErrorList: MutableList<RTErrorResponse>? = null
)
