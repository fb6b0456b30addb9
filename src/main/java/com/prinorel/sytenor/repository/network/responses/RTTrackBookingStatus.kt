/*
 * Gson model for one group of tracked bookings: a nullable count and its list of per-booking
 * details.
 */
package com.prinorel.sytenor.repository.network.responses

import com.google.gson.annotations.SerializedName

data class RTTrackBookingStatus(
    @SerializedName("count")
    val count: Int? = 0,
    @SerializedName("details")
    val details: List<RTTrackingDetails>? = null,
)
