/*
 * Holds optional source and destination coordinates mapped from JSON. Each of the four values
 * stays null when unset, so a missing value can be told apart from a real zero.
 */
package com.prinorel.sytenor.repository.network.responses

import com.google.gson.annotations.SerializedName as JsonField

data class RTLocationOverride(
    @JsonField("source_latitude") var sourceLatitude: Double? = null,
    @JsonField("source_longitude") var sourceLongitude: Double? = null,
    @JsonField("destination_latitude") var destinationLatitude: Double? = null,
    @JsonField("destination_longitude") var destinationLongitude: Double? = null
)
