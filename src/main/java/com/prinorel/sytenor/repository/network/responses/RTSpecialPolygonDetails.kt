/*
 * Describes a special polygon area by its slug and name, and lists its pickup points.
 */
package com.prinorel.sytenor.repository.network.responses

import com.google.gson.annotations.SerializedName

data class RTSpecialPolygonDetails(
    @SerializedName("special_polygons") val specialPolygons: List<List<Double>>? = null,
    @SerializedName("slug") val slug: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("pickup_points") val specialPolygonAddressDetails: List<RTSpecialPolygonAddressDetails>? = null
)
