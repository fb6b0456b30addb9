/*
 * Builds the JSON body sent to confirm a cab booking. It carries the flow ids, city, cab and
 * booking type, and the pickup, optional stop and drop-off addresses with their coordinates. It
 * also holds fare and distance estimates and nested details such as nearby cabs, rental and
 * empty-km data. Gson writes each property under the snake_case key in its SerializedName
 * annotation, imported here as JsonField, so renaming a property leaves the wire format alone but
 * editing the annotation string changes it. Every property is nullable and defaults to null, so a
 * caller sets only the fields that apply to its booking. Under Gson's default settings, null
 * properties are left out of the output.
 */
package com.prinorel.sytenor.repository.network.requests

import com.prinorel.sytenor.repository.network.responses.RTEmptyKmDetails
import com.google.gson.annotations.SerializedName as JsonField

/**
 * Properties declared var can be reassigned after construction. The val ones are fixed once built
 * and change only through copy(): estimated km and fare, empty km charge, polygon distances and
 * durations, suburb components, dynamic surge, flexible fare id, enquiry id and additional fare
 * details. Coordinates, fares and yes/no flags such as isBookingRetried are typed String, so a
 * latitude passed as "12.97" goes out as the JSON string "12.97", not as a number. Gson serializes
 * the List<Any?> fields from each element's runtime type. RTEmptyKmDetails comes from the
 * responses package.
 */
data class RTConfirmBookingRequest(

    @JsonField("flow_id")
    var flowId: String? = null,

    @JsonField("previous_flow_id")
    var previousFlowId: String? = null,

    @JsonField("eta_while_booking_create")
    var etaWhileBookingCreate: String? = null,

    @JsonField("distance_while_booking_create")
    var distanceWhileBookingCreate: String? = null,

    @JsonField("city_id")
    var cityId: Int? = null,

    @JsonField("cab_type")
    var cabType: String? = null,

    @JsonField("booking_type")
    var bookingType: String? = null,

    @JsonField("pick_up_datetime")
    var pickUpDatetime: String? = null,

    @JsonField("pick_up_address")
    var pickUpAddress: String? = null,

    @JsonField("pickup_lat")
    var pickupLat: String? = null,

    @JsonField("pickup_long")
    var pickupLong: String? = null,

    @JsonField("stop_address")
    var stopAddress: String? = null,

    @JsonField("stop_address_lat")
    var stopAddressLat: String? = null,

    @JsonField("stop_address_long")
    var stopAddressLong: String? = null,

    @JsonField("drop_off_address")
    var dropOffAddress: String? = null,

    @JsonField("dropoff_address_lat")
    var dropoffAddressLat: String? = null,

    @JsonField("dropoff_address_long")
    var dropoffAddressLong: String? = null,

    @JsonField("coupon_code")
    var couponCode: String? = null,

    @JsonField("preferred_payment_mode")
    var preferredPaymentMode: String? = null,

    @JsonField("package_type_slug")
    var packageTypeSlug: String? = null,

    @JsonField("pick_up_address_fetched_from")
    var pickupAddressFetchedFrom: String? = null,

    @JsonField("drop_off_address_fetched_from")
    var dropoffAddressFetchedFrom: String? = null,

    @JsonField("other_phone")
    var otherPhone: String? = null,

    @JsonField("other_contact_person")
    var otherContactPerson: String? = null,

    @JsonField("rental_fare_id")
    var rentalFareId: Int? = null,

    @JsonField("outstation_package_fare_slot_id")
    var outstationPackageFareSlotId: Int? = null,

    @JsonField("trip_type")
    var tripType: String? = null,

    @JsonField("other_details")
    var otherDetails: RTOtherDetails? = null,

    @JsonField("empty_km_details")
    var emptyKmDetails: RTEmptyKmDetails? = null,

    @JsonField("return_empty_buffer_cab_type_id")
    var returnEmptyBufferCabTypeId: Int? = null,

    @JsonField("is_cashback_alert_shown")
    var isCashBackAlertShown: String? = null,

    @JsonField("nearby_cabs")
    var nearbyCabs: List<RTNearbyCabDistance>? = null,

    @JsonField("estimated_km")
    val estimatedKm: Double? = null,

    @JsonField("rental_booking_details")
    var rentalBookingDetails: RTRentalBookingDetails? = null,

    @JsonField("estimated_fare")
    val estimatedFare: String? = null,

    @JsonField("empty_km_charge")
    val emptyKmCharge: String? = null,

    @JsonField("inner_polygon_distance")
    val innerPolygonDistance: Double? = null,

    @JsonField("inner_polygon_duration")
    val innerPolygonDuration: Double? = null,

    @JsonField("outer_polygon_distance")
    val outerPolygonDistance: Double? = null,

    @JsonField("outer_polygon_duration")
    val outerPolygonDuration: Double? = null,

    @JsonField("pickup_suburb_components")
    val pickupSuburbComponents: List<Any?>? = null,

    @JsonField("drop_off_suburb_components")
    val dropOffSuburbComponents: List<Any?>? = null,

    @JsonField("stop_off_suburb_components")
    val stopOffSuburbComponents: List<Any?>? = null,

    @JsonField("pickup_suburb_id")
    var pickupSuburbId: Int? = null,

    @JsonField("drop_off_suburb_id")
    var dropOffSuburbId: Int? = null,

    @JsonField("stop_off_suburb_id")
    var stopOffSuburbId: Int? = null,

    @JsonField("rental_cabs")
    var rentalCabs: List<RTNearbyCabDistance>? = null,

    @JsonField("local_estimate_fare")
    var localEstimateFare: String? = null,

    @JsonField("is_calvelor_alert_shown")
    var isCalveLorAlertShown: String? = null,

    @JsonField("user_app_ride_now_booking_id")
    var userAppRideNowBookingId: Int? = null,

    @JsonField("is_booking_retried")
    var isBookingRetried: String? = null,

    @JsonField("cab_pickup_latitude")
    var cabPickupLatitude: String? = null,

    @JsonField("cab_pickup_longitude")
    var cabPickupLongitude: String? = null,

    @JsonField("dynamic_surge")
    val dynamicSurge: Double? = null,

    @JsonField("flexible_fare_id")
    val flexibleFareId: Int? = null,

    @JsonField("enquiry_id")
    val enquiryId: Int? = null,

    @JsonField("additional_fare_details")
    val additionalFareDetails: List<Any?>? = null,
)
