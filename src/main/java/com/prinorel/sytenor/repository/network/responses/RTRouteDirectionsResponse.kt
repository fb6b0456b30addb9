/*
 * Holds a route directions reply decoded by Gson: the route list, the geocoded waypoints and a
 * status string.
 */
package com.prinorel.sytenor.repository.network.responses

import com.google.gson.annotations.SerializedName

/**
 * All three fields are nullable and default to null; waypoints stay untyped as List<Any>.
 */
data class RTRouteDirectionsResponse(@SerializedName("routes")
                                     val routes: List<RTRoutes>? = null,
                                     @SerializedName("geocoded_waypoints")
                                     val geocodedWaypoints: List<Any>? = null,
                                     @SerializedName("status")
                                     val status: String? = null)
