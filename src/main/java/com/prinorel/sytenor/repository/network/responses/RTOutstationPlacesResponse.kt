/*
 * Wraps the outstation_places JSON array; the list stays null when that key is absent.
 */
package com.prinorel.sytenor.repository.network.responses

import com.google.gson.annotations.SerializedName

data class RTOutstationPlacesResponse(
    @SerializedName("outstation_places")
    val outstationPlaces: List<RTPlace>? = null
)
