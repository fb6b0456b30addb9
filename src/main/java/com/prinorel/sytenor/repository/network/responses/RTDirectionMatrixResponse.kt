/*
 * Holds distance and duration figures between points, plus a list of routes, as read from JSON.
 */
package com.prinorel.sytenor.repository.network.responses

import com.google.gson.annotations.SerializedName as JsonField

/**
 * Each measure arrives twice: an Int under distance or duration, and a String under the matching
 * _value key. Gson fills each one separately, and any can be null.
 */
data class RTDirectionMatrixResponse (@JsonField("distance_value") var distancevalue: String? = null,
                                      @JsonField("distance") var distance: Int? = null,
                                      @JsonField("duration_value") var durationValue: String? = null,
                                      @JsonField("duration") var duration: Int? = null,
                                      @JsonField("routes") val routes: List<RTRoutes>? = null)
