/*
 * Holds estimated distance and fare as strings and trip duration as a double, all read-only, each
 * mapped to its snake_case JSON key by Gson.
 */
package com.prinorel.sytenor.repository.network.requests

import com.google.gson.annotations.SerializedName

data class RTEnquiriesOtherDetails(
    @SerializedName("estimated_distance")
     val estimatedDistance: String? = null,

    @SerializedName("estimated_fare")
     val estimatedFare: String ?= null,

    @SerializedName("trip_duration")
     val tripDuration: Double? = null,
)
