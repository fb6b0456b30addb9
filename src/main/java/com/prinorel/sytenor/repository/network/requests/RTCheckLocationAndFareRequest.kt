/*
 * Carries a booking id and a drop-off point as request data, with Gson writing each property under
 * its snake_case key.
 */
package com.prinorel.sytenor.repository.network.requests

import com.google.gson.annotations.SerializedName

data class RTCheckLocationAndFareRequest(
    @SerializedName("booking_id")
     var bookingId: Int? = null,

    @SerializedName("drop_off_latitude")
     var dropOffLatitude: String?= null,

    @SerializedName("drop_off_longitude")
     var dropOffLongitude: String?= null,
)
