/*
 * Maps a city record from JSON: its name, a phone booking number, and the latitude and longitude
 * of a north-east and a south-west corner, which together bound a rectangle.
 */
package com.prinorel.sytenor.repository.network.responses

import com.google.gson.annotations.SerializedName

/**
 * Short property names map to the long JSON keys, so northEastLat reads "north_east_latitude".
 */
data class RTBookingCity(
    @SerializedName("name")
    val cityName: String? = null,
    @SerializedName("phone_booking_number")
    val phoneBookingNumber: String? = null,
    @SerializedName("north_east_latitude")
    val northEastLat: Double? = null,
    @SerializedName("north_east_longitude")
    val northEastLng: Double? = null,
    @SerializedName("south_west_latitude")
    val southWestLat: Double? = null,
    @SerializedName("south_west_longitude")
    val southWestLng: Double? = null
)
