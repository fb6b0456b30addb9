/*
 * Wraps a coupon-request failure; Gson fills both the private message and the nested
 * RTGetCouponsError.
 */
package com.prinorel.sytenor.repository.network.error

import com.google.gson.annotations.SerializedName

data class RTGetCouponsErrorResponse(
    @SerializedName("message")
    private var message: String? = null,
    @SerializedName("error")
    val getCouponsError: RTGetCouponsError? = null
)
