/*
 * Gson fills each field with the error entries for one input: city, source and destination
 * coordinates, pickup and return times, plus common_error for errors tied to no single field.
 */
package com.prinorel.sytenor.repository.network.error

import com.google.gson.annotations.SerializedName as JsonField

/**
 * A key absent from the JSON leaves its list null, so check each one for null before reading it.
 */
data class RTOutstationAlertError(
    @JsonField("city_id")
    val cityId: MutableList<RTErrorResponse>? = null,
    @JsonField("source_latitude")
    val sourceLatitude: MutableList<RTErrorResponse>? = null,
    @JsonField("source_longitude")
    val sourceLongitude: MutableList<RTErrorResponse>? = null,
    @JsonField("destination_latitude")
    val destinationLatitude: MutableList<RTErrorResponse>? = null,
    @JsonField("destination_longitude")
    val destinationLongitude: MutableList<RTErrorResponse>? = null,
    @JsonField("pick_up_datetime")
    val pickUpDatetime: MutableList<RTErrorResponse>? = null,
    @JsonField("return_by_datetime")
    val returnByDatetime: MutableList<RTErrorResponse>? = null,
    @JsonField("common_error")
    val commonError: MutableList<RTErrorResponse>? = null
)
