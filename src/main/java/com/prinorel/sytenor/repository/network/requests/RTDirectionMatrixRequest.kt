/*
 * Holds source, destination and optional stop coordinates, plus booking, cab and city ids, for a
 * direction-matrix request that Gson serializes by the annotated keys.
 */
package com.prinorel.sytenor.repository.network.requests

import com.google.gson.annotations.SerializedName

/**
 * type is the only property without a default and must always be given; coordinates are strings,
 * so any numeric formatting happens before construction.
 */
data class RTDirectionMatrixRequest(
        @SerializedName("booking_id")
        var bookingId: Int? = null,

        @SerializedName("cab_id")
        var cabId: Int? = null,

        @SerializedName("source_latitude")
        var sourceLatitude: String? = null,

        @SerializedName("source_longitude")
        var sourceLongitude: String? = null,

        @SerializedName("destination_latitude")
        var destinationLatitude: String? = null,

        @SerializedName("destination_longitude")
        var destinationLongitude: String ?= null,

        @SerializedName("stop_latitude")
        var stopLatitude: String? = null,

        @SerializedName("stop_longitude")
        var stopLongitude: String? = null,

        @SerializedName("type")
        var type: String?,

        @SerializedName("existing_duration")
        var existingDuration: Int? = null,

        @SerializedName("city_id")
        var cityId: Int? = null

)
