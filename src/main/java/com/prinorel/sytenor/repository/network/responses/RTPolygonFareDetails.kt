/*
 * Gives the fare breakdown for a polygon route: the travel-time fare, per-km and per-minute rates,
 * and a description.
 */
package com.prinorel.sytenor.repository.network.responses

import com.google.gson.annotations.SerializedName as b_2

/**
 * All four values are nullable strings, so the fares arrive as text rather than numbers.
 */
data class RTPolygonFareDetails(

    @b_2("total_travel_time_fare")
    val totalTravelTime: String? = null,

    @b_2("fare_per_km")
    val farePerKm: String? = null,

    @b_2("fare_per_minute")
    val farePerMinute: String? = null,

    @b_2("route_fare_description")
    val routeFareDescription: String? = null
)
