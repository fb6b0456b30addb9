package com.prinorel.sytenor.repository.network.responses

import com.google.gson.annotations.SerializedName

// Reply of the Google geocoding web API: the matching places, best first, and the request status.
data class RTGeocodingResponse(
    @SerializedName("results") val results: List<RTResults>? = null,
    @SerializedName("status") val status: String? = null
)
