/*
 * Describes a cab type with its description, seat capacity and features; the JSON key capacity
 * fills seatCapacity.
 */
package com.prinorel.sytenor.repository.network.responses

import com.google.gson.annotations.SerializedName as b_2

data class RTCabTypes(
    @b_2("id") private val id: Int,
    @b_2("cab_type") val cabType: String,
    @b_2("description") private val description: String,
    @b_2("capacity") val seatCapacity: Int?,
    @b_2("features") val features: List<RTFeature>?,
)
