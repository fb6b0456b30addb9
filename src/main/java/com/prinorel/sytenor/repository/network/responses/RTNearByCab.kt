/*
 * Describes one nearby cab parsed from JSON, giving its id, position, bearing, distance and
 * duration along with its cab type and map visibility.
 */
package com.prinorel.sytenor.repository.network.responses

import com.google.gson.annotations.SerializedName as JsonField

/**
 * Latitude, longitude, bearing and distanceValue are strings while durationValue is an Int, so
 * numeric use of those strings needs parsing. Every field is nullable with no default.
 */
data class RTNearByCab(
    @JsonField("duration_value")
    var durationValue: Int?,

    @JsonField("distance")
    var distance: String?,

    @JsonField("distance_value")
    var distanceValue: String?,

    @JsonField("duration")
    var duration: String?,

    @JsonField("latitude")
    var latitude: String?,

    @JsonField("longitude")
    var longitude: String?,

    @JsonField("cab_type_id")
    var cabTypeId: Int?,

    @JsonField("cab_type")
    var cabType: String?,

    @JsonField("bearing")
    var bearing: String?,

    @JsonField("id")
    var cabId: Int?,

    @JsonField("can_show_in_map")
    var canShowInMap: Boolean?
)
