/*
 * Gson-mapped per-field profile validation errors, each key holding a list of error entries or
 * null.
 */
package com.prinorel.sytenor.repository.network.error

import com.google.gson.annotations.SerializedName as b_2

/**
 * Missing keys stay null, not empty; "common_error" carries errors tied to no single field.
 */
data class RTProfileError(
    @b_2("name") val nameErrorList: List<RTErrorResponse>? = null,
    @b_2("phone") val phoneErrorList: List<RTErrorResponse>? = null,
    @b_2("gender") val genderErrorList: List<RTErrorResponse>? = null,
    @b_2("email") val emailErrorList: List<RTErrorResponse>? = null,
    @b_2("date_of_birth") val dobErrorList: List<RTErrorResponse>? = null,
    @b_2("password") val passwordErrorList: List<RTErrorResponse>? = null,
    @b_2("sos_phone") val sosPhoneErrorList: List<RTErrorResponse>? = null,
    @b_2("common_error") val commonErrorList: List<RTErrorResponse>? = null
)
