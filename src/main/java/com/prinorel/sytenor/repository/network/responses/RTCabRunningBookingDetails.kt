/*
 * Holds a running booking's id, cab id and dropoff coordinates as Gson reads them from JSON; the
 * coordinates arrive as strings.
 */
package com.prinorel.sytenor.repository.network.responses

import com.google.gson.annotations.SerializedName as b_2

data class RTCabRunningBookingDetails(
        @b_2("booking_id") val bookingId: Int? = null,
        @b_2("cab_id") val cabId: Int? = null,
        @b_2("dropoff_address_lat") val dropoffAddressLat: String? = null,
        @b_2("dropoff_address_long") val dropoffAddressLong: String? = null,
)
