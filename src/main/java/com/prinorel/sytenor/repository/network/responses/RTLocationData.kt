/*
 * Holds one position sample with a bearing and an optional timestamp mapped from JSON. Coordinates
 * and bearing start at zero when unset.
 */
package com.prinorel.sytenor.repository.network.responses

import com.google.gson.annotations.SerializedName as JsonField

data class RTLocationData(
    @JsonField("latitude") var latitude: Double = 0.0,
    @JsonField("longitude") var longitude: Double = 0.0,
    @JsonField("bearing") var bearing: Float = 0f,
    @JsonField("timestamp") var timeStamp: Long? = null
)
