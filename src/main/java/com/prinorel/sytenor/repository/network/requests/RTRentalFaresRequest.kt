/*
 * Gathers the inputs for a rental fare lookup: flow ids, slug, pickup time and coordinates,
 * optional drop-off coordinates, payment mode and coupon, each written by Gson under its annotated
 * key.
 */
package com.prinorel.sytenor.repository.network.requests

import com.google.gson.annotations.SerializedName as JsonField

/**
 * paymentMode and couponCode lack defaults and must be passed, possibly as null;
 * userAppRideNowBookingId is the only var, so it alone can change after construction.
 */
data class RTRentalFaresRequest(
    @field:JsonField("flow_id") val flowId: String? = null,
    @field:JsonField("previous_flow_id") val previousFlowId: String? = null,
    @field:JsonField("slug") val slug: String? = null,
    @field:JsonField("pick_up_datetime") val pickUpDatetime: String? = null,
    @field:JsonField("latitude") val latitude: Double? = null,
    @field:JsonField("longitude") val longitude: Double? = null,
    @field:JsonField("dropoff_latitude") val dropoffLatitude: Double? = null,
    @field:JsonField("dropoff_longitude") val dropoffLongitude: Double? = null,
    @field:JsonField("payment_mode") val paymentMode: String?,
    @field:JsonField("coupon_code") val couponCode: String?,
    @field:JsonField("user_app_ride_now_booking_id") var userAppRideNowBookingId: Int? = null,
    @field:JsonField("booking_for") val bookingFor: String? = null
)
