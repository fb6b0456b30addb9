/*
 * Gson maps the phone, user id and common error arrays into these lists. A missing key leaves its
 * list null.
 */
package com.prinorel.sytenor.repository.network.error

import com.google.gson.annotations.SerializedName as JsonField

data class RTResendOTPError(
    @field:JsonField("phone") var phoneErrorList: List<RTErrorResponse>? = null,
    @field:JsonField("user_id") var userIdErrorList: List<RTErrorResponse>? = null,
    @field:JsonField("common_error") var commonErrorList: List<RTErrorResponse>? = null
)
