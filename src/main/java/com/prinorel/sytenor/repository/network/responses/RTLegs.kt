/*
 * Gson parses one route leg: duration and distance as RTLegValues, endpoints as addresses and
 * RTLatLng points, plus its list of RTSteps.
 */
package com.prinorel.sytenor.repository.network.responses

import com.google.gson.annotations.SerializedName as b_2

/**
 * traffic_speed_entry and via_waypoint are typed List<Any>, so Gson leaves their elements as
 * untyped values.
 */
data class RTLegs (
    @b_2("duration")
    val duration: RTLegValues? = null,
    @b_2("distance")
    val distance: RTLegValues? = null,
    @b_2("start_address")
    val startAddress: String? = null,
    @b_2("end_address")
    val endAddress: String? = null,
    @b_2("start_location")
    val startLocation: RTLatLng? = null,
    @b_2("end_location")
    val endLocation: RTLatLng? = null,
    @b_2("steps")
    val stepsList: List<RTSteps>? = null,
    @b_2("traffic_speed_entry")
    val trafficSpeedEntry: List<Any>? = null,
    @b_2("via_waypoint")
    val viaWaypoint: List<Any>? = null
)
