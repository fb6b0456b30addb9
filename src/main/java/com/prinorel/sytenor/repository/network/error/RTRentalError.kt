/*
 * Gson fills these lists with per-field errors for the pickup date, pickup latitude, pickup
 * longitude and common error keys.
 */
package com.prinorel.sytenor.repository.network.error

import com.google.gson.annotations.SerializedName as JsonField

/**
 * If a key is missing from the JSON, its list stays null.
 */
data class RTRentalError(
    @field:JsonField("pickup_date") val pickUpDate: List<RTErrorResponse>? = null,
    @field:JsonField("pickup_latitude") val pickupLatitude: List<RTErrorResponse>? = null,
    @field:JsonField("pickup_longitude") val pickupLongitude: List<RTErrorResponse>? = null,
    @field:JsonField("common_error") val commonError: List<RTErrorResponse>? = null
)
