package com.prinorel.sytenor.repository.network.responses

import com.google.gson.annotations.SerializedName

/**
 * Pairs the cancel message with the booking's details, read from the "message" and
 * "booking_detail" keys.
 */
data class RTBookingCancelResponse(
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("booking_detail")
    var bookingDetail: RTBookingResponse
)
