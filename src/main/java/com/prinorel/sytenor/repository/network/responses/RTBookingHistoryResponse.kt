/*
 * Holds a booking-history reply's status string and its bookings object, both nullable and
 * mutable.
 */
package com.prinorel.sytenor.repository.network.responses

import com.google.gson.annotations.SerializedName

data class RTBookingHistoryResponse(
    @SerializedName("status")
    var status: String? = null,
    @SerializedName("bookings")
    var bookings: RTBookings? = null,
)
