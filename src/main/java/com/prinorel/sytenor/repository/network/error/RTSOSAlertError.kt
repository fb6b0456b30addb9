/*
 * Lists validation errors for an SOS alert request: booking, latitude, longitude, trigger time and
 * a general bucket, each a nullable RTErrorResponse list left null when its key is absent.
 */
package com.prinorel.sytenor.repository.network.error

import com.google.gson.annotations.SerializedName as b_2

data class RTSOSAlertError(
    @field:b_2("booking_id")
    var bookingId: List<RTErrorResponse>? = null,
    @field:b_2("latitude")
    var latitude: List<RTErrorResponse>? = null,
    @field:b_2("longitude")
    var longitude: List<RTErrorResponse>? = null,
    @field:b_2("triggered_at")
    var triggeredAt: List<RTErrorResponse>? = null,
    @field:b_2("common_error")
    var commonError: List<RTErrorResponse>? = null,
)
