package com.prinorel.sytenor.repository.network.error

import com.google.gson.annotations.SerializedName as JsonField

/**
 * Data class to Parse Error Response
 */
data class RTNearByCabsError(
    @JsonField("latitude")
    val latitudeErrorList: MutableList<RTErrorResponse>? = null,
    @JsonField("longitude")
    val longitudeErrorList: MutableList<RTErrorResponse>? = null,
    @JsonField("common_error")
    var commonErrorList: MutableList<RTErrorResponse>? = null
)
