/*
 * Gson model of one error entry: a code and message, plus an optional unblock wait and serviceable
 * areas decoded as nested lists of doubles.
 */
package com.prinorel.sytenor.repository.network.error

import com.google.gson.annotations.SerializedName as JsonField

data class RTErrorResponse(
    @JsonField("code")
    var code: String? = null,
    @JsonField("message")
    var message: String? = null,
    @JsonField("remaining_time_to_unblock")
    var remainingTimeToUnblock: Long? = null,
    @JsonField("serviceable_areas")
    var serviceableRegions: List<List<List<Double>>>? = null,
)
