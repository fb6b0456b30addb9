/*
 * Wraps only a booking id, which Gson serializes as booking_id.
 */
package com.prinorel.sytenor.repository.network.requests

import com.google.gson.annotations.SerializedName

data class RTConvertPaymentRequest (
    @SerializedName("booking_id")
     val bookingId: Int? = null,
)
