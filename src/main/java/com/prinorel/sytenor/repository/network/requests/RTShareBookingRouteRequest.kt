/*
 * Sends the phone numbers that a booking route is shared with, as a JSON list.
 */
package com.prinorel.sytenor.repository.network.requests

import com.google.gson.annotations.SerializedName as b_2

data class RTShareBookingRouteRequest(
    @b_2("sharing_phone_number") private val sharePhoneNumber: List<String>? = null,
)
