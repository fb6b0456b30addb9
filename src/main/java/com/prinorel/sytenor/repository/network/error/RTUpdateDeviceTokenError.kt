/*
 * Gson model of device-token validation errors, with one nullable list per key; a key missing from
 * the body leaves its list null.
 */
package com.prinorel.sytenor.repository.network.error

import com.google.gson.annotations.SerializedName

data class RTUpdateDeviceTokenError(

    @SerializedName("platform")
    val platform: List<RTErrorResponse>? = null,

    @SerializedName("device_token")
    val deviceToken: List<RTErrorResponse>? = null,

    @SerializedName("common_error")
    val commonError: List<RTErrorResponse>? = null

)
