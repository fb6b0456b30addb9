/*
 * Holds the JSON payload of a ride-now booking: pickup, drop-off and stop locations, city and cab
 * type, package and rental fare, contact details, payment mode and coupon. Gson matches each JSON
 * key through SerializedName, imported here under the alias JsonField. Every property is nullable
 * and defaults to null, so Kotlin gives the class a no-argument constructor and any key missing
 * from the response stays null.
 */
package com.prinorel.sytenor.repository.network.responses

import com.google.gson.annotations.SerializedName as JsonField

/**
 * The JSON keys, not the Kotlin names, decide the binding, so a property can be renamed but an
 * annotation string cannot; for example "package" fills packageSlug and "stop_details" fills
 * stopLocationDetails. The three suburb component lists are typed List<Any>, so Gson fills them
 * with its generic values, such as maps for objects and Double for numbers.
 */
data class RTUserAppRideNowBooking(
    @JsonField("user_app_ride_now_booking_id")
    var userAppRideNowBookingId: Int? = null,
    @JsonField("preferred_payment_mode")
    var preferredPaymentMode: String? = null,
    @JsonField("city")
    var city: String? = null,
    @JsonField("city_id")
    var cityId: Int? = null,
    @JsonField("cab_type")
    var cabType: String? = null,
    @JsonField("cab_type_id")
    var cabTypeId: Int? = null,
    @JsonField("pick_up_datetime")
    var pickUpDatetime: String? = null,
    @JsonField("pick_up_address")
    var pickUpAddress: String? = null,
    @JsonField("pickup_lat")
    var pickupLat: Double? = null,
    @JsonField("pickup_long")
    var pickupLong: Double? = null,
    @JsonField("drop_off_address")
    var dropOffAddress: String? = null,
    @JsonField("dropoff_address_lat")
    var dropoffAddressLat: Double? = null,
    @JsonField("dropoff_address_long")
    var dropoffAddressLong: Double? = null,
    @JsonField("stop_details")
    var stopLocationDetails: List<RTStopLocationDetails>? = null,
    @JsonField("pickup_suburb_components")
    val pickupSuburbComponents: List<Any>? = null,
    @JsonField("drop_off_suburb_components")
    val dropOffSuburbComponents: List<Any>? = null,
    @JsonField("stop_off_suburb_components")
    val stopOffSuburbComponents: List<Any>? = null,
    @JsonField("other_contact")
    var otherContact: String? = null,
    @JsonField("package_type_slug")
    var packageTypeSlug: String? = null,
    @JsonField("other_phone")
    var otherPhone: String? = null,
    @JsonField("auto_assign_booking_status")
    var autoAssignBookingStatus: String? = null,
    @JsonField("package")
    var packageSlug: String? = null,
    @JsonField("rental_fare_id")
    var rentalFareId: Int? = null,
    @JsonField("pick_up_address_fetched_from")
    var pickUpAddressFetchedFrom: String? = null,
    @JsonField("drop_off_address_fetched_from")
    var dropOffAddressFetchedFrom: String? = null,
    @JsonField("coupon_code")
    var couponCode: String? = null
)
