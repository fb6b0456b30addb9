/*
 * Gson model of per-field errors, each property mapped by its JSON key to a list of error entries,
 * so one field can report several problems.
 */
package com.prinorel.sytenor.repository.network.error

import com.google.gson.annotations.SerializedName as JsonField

/**
 * Every property defaults to null, so a key absent from the body stays null rather than an empty
 * list, and callers must null-check each one.
 */
data class RTDistanceMatrixError(
    @JsonField("source_latitude")
    var sourceLatitude: List<RTErrorResponse>? = null,
    @JsonField("source_longitude")
    var sourceLongitude: List<RTErrorResponse>? = null,
    @JsonField("destination_latitude")
    var destinationLatitude: List<RTErrorResponse>? = null,
    @JsonField("destination_longitude")
    var destinationLongitude: List<RTErrorResponse>? = null,
    @JsonField("type")
    var type: List<RTErrorResponse>? = null,
    @JsonField("existing_duration")
    var existingDuration: List<RTErrorResponse>? = null,
    @JsonField("city_id")
    var cityId: List<RTErrorResponse>? = null,
    @JsonField("common_error")
    var commonError: List<RTErrorResponse>? = null,
)
