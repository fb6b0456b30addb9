/*
 * Maps per-field validation errors from a route-fare reply into nullable RTErrorResponse lists,
 * one per request parameter: pickup, stop and drop-off coordinates, city, booking type, pickup
 * time, coupon and package, plus a general bucket.
 */
package com.prinorel.sytenor.repository.network.error

import com.google.gson.annotations.SerializedName as b_2

/**
 * Every parameter defaults to null, so a no-argument constructor exists and keys missing from the
 * JSON stay null; the pickup and stop properties are val, so Kotlin code cannot reassign them,
 * unlike the var ones.
 */
data class RTRouteFareError(
    @field:b_2("pickup_latitude")
    val pickupLatitudeErrors: List<RTErrorResponse>? = null,
    @field:b_2("pickup_longitude")
    val pickupLongitudeErrors: List<RTErrorResponse>? = null,
    @field:b_2("stop_latitude")
    val stopLatitudeErrors: List<RTErrorResponse>? = null,
    @field:b_2("stop_longitude")
    val stopLongitudeErrors: List<RTErrorResponse>? = null,
    @field:b_2("drop_off_latitude")
    var dropOffLatitudeErrors: List<RTErrorResponse>? = null,
    @field:b_2("drop_off_longitude")
    var dropOffLongitudeErrors: List<RTErrorResponse>? = null,
    @field:b_2("city_id")
    var cityIdErrors: List<RTErrorResponse>? = null,
    @field:b_2("booking_type")
    var bookingTypeErrors: List<RTErrorResponse>? = null,
    @field:b_2("pickup_time")
    var pickupTimeErrors: List<RTErrorResponse>? = null,
    @field:b_2("coupon_code")
    var couponCodeErrors: List<RTErrorResponse>? = null,
    @field:b_2("package_type_slug")
    var packageTypeSlugErrors: List<RTErrorResponse>? = null,
    @field:b_2("common_error")
    var commonErrors: List<RTErrorResponse>? = null,
)
