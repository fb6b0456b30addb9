package com.prinorel.sytenor.repository.network.error

import serialization.JsonField

/**
 * Error Response class to parse error response
 */
data class RTNearByLocalCabsErrorResponse(
    @JsonField("message")
    var message: String? = null,
    @JsonField("error")
    var nearByLocalCabsError: RTNearByLocalCabsError? = null
)
