/*
 * Holds a booking record parsed by Gson from JSON, each property bound to a snake_case key through
 * the aliased SerializedName annotation. Every property is nullable, so a key missing from the
 * payload leaves that field null.
 */
package com.prinorel.sytenor.repository.network.responses

import com.google.gson.annotations.SerializedName as b_2

/**
 * Pickup and dropoff coordinates arrive as strings and must be parsed before numeric use.
 */
data class RTBookingSuccess(
    @b_2("id") var id: Int?,
    @b_2("booking_no") var bookingNo: String?,
    @b_2("preferred_payment_mode") var preferredPaymentMode: RTPaymentMode?,
    @b_2("city") var city: String?,
    @b_2("city_id") var cityId: Int?,
    @b_2("cab_type") var cabType: String?,
    @b_2("pick_up_datetime") var pickUpDatetime: String?,
    @b_2("pick_up_address") var pickUpAddress: String?,
    @b_2("pickup_lat") var pickupLat: String?,
    @b_2("pickup_long") var pickupLong: String?,
    @b_2("drop_off_address") var dropOffAddress: String?,
    @b_2("dropoff_address_lat") var dropoffAddressLat: String?,
    @b_2("dropoff_address_long") var dropoffAddressLong: String?,
    @b_2("other_phone") var otherPhone: String?,
    @b_2("other_contact_person") var otherContactPerson: String? = null,
    @b_2("cab_driver_status") var cabDriverStatus: String?,
    @b_2("cab_trackable") var cabTrackable: Boolean?
)
