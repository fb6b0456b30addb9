/*
 * Gson model carrying the start-trip and end-trip OTP codes, both as nullable strings.
 */
package com.prinorel.sytenor.repository.network.responses

import com.google.gson.annotations.SerializedName

data class RTTripOTP(
    @SerializedName("start_trip_otp")
    var startTripOTP: String? = null,
    @SerializedName("end_trip_otp")
    val endTripOTP: String? = null
)
