/*
 * Carries a fare check result with a fare value, a message and an approximate fare range; only the
 * message and the range string can be read from outside.
 */
package com.prinorel.sytenor.repository.network.responses

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName as b_2

data class RTCheckLocationAndFareResponse (
    @b_2("fare") private val fare: JsonElement?=null,
    @b_2("message") val message: String?=null,
    @b_2("route_fare_approximate_range") private val routeFareApproximateRange: String?=null
){
    fun getRouteFareApproximateRange() = routeFareApproximateRange
}
