/*
 * Gson model of fare-request field errors, mapping each JSON key, such as pickup time, coordinates
 * or coupon code, to a list of error entries.
 */
package com.prinorel.sytenor.repository.network.error

import com.google.gson.annotations.SerializedName as JsonField

/**
 * Only userAppRideNowBookingId is var; the rest are val, so after parsing that list alone can be
 * reassigned. Keys absent from the body leave properties null.
 */
data class RTFaresError(
    @JsonField("slug")
    val slug: List<RTErrorResponse>? = null,
    @JsonField("pick_up_datetime")
    val pickUpDateTime: List<RTErrorResponse>? = null,
    @JsonField("latitude")
    val latitude: List<RTErrorResponse>? = null,
    @JsonField("longitude")
    val longitude: List<RTErrorResponse>? = null,
    @JsonField("common_error")
    val commonError: List<RTErrorResponse>? = null,
    @JsonField("dropoff_latitude")
    val dropoffLatitude: List<RTErrorResponse>? = null,
    @JsonField("dropoff_longitude")
    val dropoffLongitude: List<RTErrorResponse>? = null,
    @JsonField("coupon_code")
    val couponCode: List<RTErrorResponse>? = null,
    @JsonField("user_app_ride_now_booking_id")
    var userAppRideNowBookingId: List<RTErrorResponse>? = null,
)
