/*
 * Groups error lists by the JSON key of the request field they belong to: pickup, stop and
 * drop-off coordinates, cab type, and a general "common_error" list.
 */
package com.prinorel.sytenor.repository.network.error

import com.google.gson.annotations.SerializedName as b_2

/**
 * Every parameter has a null default, so a key missing from the JSON leaves its list null rather
 * than empty, and callers must null-check each one.
 */
data class RTValidateLocationError(
    @field:b_2("pickup_latitude") val pickupLatitudeErrors: List<RTErrorResponse>? = null,

    @field:b_2("pickup_longitude")
    val pickupLongitudeErrors: List<RTErrorResponse>? = null,

    @field:b_2("stop_off_latitude")
    val stopLatitudeErrors: List<RTErrorResponse>? = null,

    @field:b_2("stop_off_longitude")
    val stopLongitudeErrors: List<RTErrorResponse>? = null,

    @field:b_2("drop_off_latitude")
    var dropOffLatitudeErrors: List<RTErrorResponse>? = null,

    @field:b_2("drop_off_longitude")
    var dropOffLongitudeErrors: List<RTErrorResponse>? = null,

    @field:b_2("cab_type") var cabTypeErrors: List<RTErrorResponse>? = null,

    @field:b_2("common_error") var commonErrors: List<RTErrorResponse>? = null
)
