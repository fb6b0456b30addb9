/*
 * Holds empty-travel figures parsed from a JSON response, grouped as pickup, dropoff and return
 * sets, each with a distance, a duration and a list of doubles. All fields are nullable and
 * default to null, so any key missing from the JSON stays null.
 */
package com.prinorel.sytenor.repository.network.responses

import com.google.gson.annotations.SerializedName as b_2

/**
 * Each JSON key is mapped by the aliased SerializedName annotation. The property
 * returnIntersection reads the key "return_empty_intersection", so renaming either side breaks the
 * mapping.
 */
data class RTEmptyKmDetails(
    @b_2("pickup_empty_km") var pickupEmptyKm: Double? = null,
    @b_2("pickup_intersection") var pickupIntersection: List<Double>? = null,
    @b_2("pickup_empty_duration") var pickupEmptyDuration: Double? = null,

    @b_2("dropoff_empty_km") var dropoffEmptyKm: Double? = null,
    @b_2("dropoff_intersection") var dropoffIntersection: List<Double>? = null,
    @b_2("dropoff_empty_duration") var dropoffEmptyDuration: Double? = null,

    @b_2("return_empty_km") var returnEmptyKm: Double? = null,
    @b_2("return_empty_intersection") var returnIntersection: List<Double>? = null,
    @b_2("return_empty_duration") var returnEmptyDuration: Double? = null,

    @b_2("return_empty_buffer_cab_type_id") var returnEmptyBufferCabTypeId: Int? = null
)
