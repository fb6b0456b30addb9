package com.prinorel.sytenor.repository.network.error

import com.google.gson.annotations.SerializedName as JsonField

/**
 * Data class used to handle validation error of sharing a booking route.
 */
data class RTShareBookingRouteError(
    @field:JsonField("sharing_phone_number") var sharePhoneNumber: List<RTErrorResponse>? = null,
    @field:JsonField("common_error") var commonError: List<RTErrorResponse>? = null
)
