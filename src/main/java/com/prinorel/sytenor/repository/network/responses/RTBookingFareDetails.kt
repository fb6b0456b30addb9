/*
 * Groups the fare details of an inner polygon and, from the "outer_polygons" key, a single
 * RTPolygonFareDetails, both nullable.
 */
package com.prinorel.sytenor.repository.network.responses

import com.google.gson.annotations.SerializedName

data class RTBookingFareDetails(
    @SerializedName("inner_polygon")
    val innerPolygon: RTPolygonFareDetails? = null,
    @SerializedName("outer_polygons")
    val outerPolygon: RTPolygonFareDetails? = null
)
