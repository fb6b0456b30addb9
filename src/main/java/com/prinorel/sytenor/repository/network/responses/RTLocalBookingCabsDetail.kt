/*
 * Holds one cab type entry in a local booking response, with Gson mapping each snake_case JSON key
 * onto its annotated property. The trailing unannotated properties are mutable and start empty or
 * false when the object is built from Kotlin.
 */
package com.prinorel.sytenor.repository.network.responses

import com.google.gson.annotations.SerializedName as JsonField

/**
 * Each entry carries its own lists of features and nearby cabs. isDropOffRequired and
 * isStopLocationEligible default to false, while the other server fields are nullable, so callers
 * must handle absent keys.
 */
data class RTLocalBookingCabsDetail(
    @JsonField("cab_type")
    val cabType: String?,
    @JsonField("cab_type_id")
    val cabTypeId: Int?,
    @JsonField("seat_capacity")
    val seatCapacity: Int?,
    @JsonField("display_coupon_code")
    val displayCouponCode: Boolean?,
    @JsonField("allowed_ride_type")
    val allowedRideType: String?,
    @JsonField("city_id")
    val cityId: Int?,
    @JsonField("cab_availability")
    val cabAvailability: String?,
    @JsonField("estimated_distance")
    val estimatedDistance: String?,
    @JsonField("is_dropoff_required")
    var isDropOffRequired: Boolean = false,
    @JsonField("features")
    val features: List<RTFeature>?,
    @JsonField("cab_type_image")
    val cabTypeImage: String?,
    @JsonField("cab_type_description")
    val cabTypeDescription: String?,
    @JsonField("info_alert")
    var infoAlert: RTInfoAlert?,
    @JsonField("cabs")
    var cabs: List<RTNearByCab>?,
    @JsonField("is_stop_location_eligible")
    var isStopLocationEligible: Boolean = false,

    // Explicitly set default values
    var isSelected: Boolean = false,
    var fareDetails: RTRouteFare? = null,
    var dynamicSurge: Double? = null,
    var flexibleFareId:Int? = null,
    var additionalDetailsFare: List<Any>? = null
)
