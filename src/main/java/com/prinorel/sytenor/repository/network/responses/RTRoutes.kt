/*
 * Models one route from a directions-style JSON response: its bounds, encoded overview polyline,
 * legs, warnings and waypoint order, all nullable.
 */
package com.prinorel.sytenor.repository.network.responses

import com.google.gson.annotations.SerializedName

data class RTRoutes(
    @SerializedName("bounds") val bounds: RTBounds? = null,
    @SerializedName("overview_polyline") val overviewPolyline: RTOverviewPolyline? = null,
    @SerializedName("legs") val legsList: List<RTLegs>? = null,
    @SerializedName("copyrights") val copyrights: String? = null,
    @SerializedName("summary") val summary: String? = null,
    @SerializedName("warnings") val warnings: List<String>? = null,
    @SerializedName("waypoint_order") val waypointOrder: List<Int>? = null
)
