package com.prinorel.sytenor.repository.network.error

import com.google.gson.annotations.SerializedName as JsonField

/**
 * Error Response class to parse error response
 */
data class RTNearByLocalCabsErrorResponse(
    @JsonField("message")
    var message: String? = null,
    @JsonField("error")
    var nearByLocalCabsError: RTNearByLocalCabsError? = null
)
