/*
 * Login failure details keyed by JSON field: phone, password and common_error each map to a list
 * of RTErrorResponse, left null if the key is absent.
 */
package com.prinorel.sytenor.repository.network.error

import com.google.gson.annotations.SerializedName

data class RTLoginError(
    @SerializedName("phone")
    val phoneErrorList: MutableList<RTErrorResponse>? = null,
    @SerializedName("password")
    val passwordErrorList: MutableList<RTErrorResponse>? = null,
    @SerializedName("common_error")
    val commonErrorList: MutableList<RTErrorResponse>? = null
)
