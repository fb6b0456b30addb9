/*
 * Holds per-field validation errors from a reset-password reply, each JSON key mapping to a
 * nullable list of RTErrorResponse entries.
 */
package com.prinorel.sytenor.repository.network.error

import com.google.gson.annotations.SerializedName as b_2

/**
 * The alias annotation targets the backing field, where Gson reads names; null defaults leave
 * absent keys null.
 */
data class RTResetPasswordError(
    @field:b_2("phone")
    var phoneErrorList: List<RTErrorResponse>? = null,
    @field:b_2("user_id")
    var userIdErrorList: List<RTErrorResponse>? = null,
    @field:b_2("verification_code")
    var verificationCodeErrorList: List<RTErrorResponse>? = null,
    @field:b_2("password")
    var passwordErrorList: List<RTErrorResponse>? = null,
    @field:b_2("common_error")
    var commonErrorList: List<RTErrorResponse>? = null,
)
