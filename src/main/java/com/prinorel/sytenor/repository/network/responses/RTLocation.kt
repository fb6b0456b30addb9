/*
 * Holds a coordinate pair read from the JSON keys lat and lng, both defaulting to zero.
 */
package com.prinorel.sytenor.repository.network.responses

import com.google.gson.annotations.SerializedName as JsonField

data class RTLocation(
    @JsonField("lat") var lat: Double? = 0.0,
    @JsonField("lng") var lng: Double? = 0.0,
)
