/*
 * Gson model of the device-token error body: a top-level "message", plus the per-field errors
 * nested under "error".
 */
package com.prinorel.sytenor.repository.network.error

import com.google.gson.annotations.SerializedName

data class RTUpdateDeviceTokenErrorResponse(

    @SerializedName("message")
    val message: String? = null,

    @SerializedName("error")
    val updateDeviceTokenError: RTUpdateDeviceTokenError? = null

)
