/*
 * Describes a route fare quote read from JSON. Gson maps each snake_case key named in a JsonField
 * annotation onto the matching property, including the two nested fare and empty-km objects.
 */
package com.prinorel.sytenor.repository.network.responses

import com.google.gson.annotations.SerializedName as JsonField

/**
 * Every constructor parameter has a default, so Kotlin also generates a no-argument constructor
 * that Gson can use. Any key absent from the JSON then stays null, except couponApplied, which
 * stays false. Money amounts and fare ranges are kept as String and are never parsed here.
 * Distances and durations are Double, and ids and the percentage are Int. Only paymentMode and
 * bookingFor are var, so they can be reassigned after parsing. They still count in equals,
 * hashCode and copy like every other property.
 */
data class RTRouteFare(
    @JsonField("route_fare")
    val routeFare: String? = null,
    @JsonField("discount")
    val discount: String? = null,
    @JsonField("peak_pricing_sub_charge")
    val peakPricingSubCharge: String? = null,
    @JsonField("peak_pricing_fare_per_km")
    val peakPricingFarePerKm: String? = null,
    @JsonField("estimated_km")
    val estimatedKm: Double? = null,
    @JsonField("total_base_fare_amount")
    val totalBaseFareAmount: String? = null,
    @JsonField("coupon_applied")
    val couponApplied: Boolean? = false,
    @JsonField("coupon_code")
    val couponCode: String? = null,
    @JsonField("route_fare_approximate_range")
    val routeFareApproximateRange: String? = null,
    @JsonField("original_fare_approximate_range")
    val originalFareApproximateRange: String? = null,
    @JsonField("initial_fare")
    val initialFare: String? = null,
    @JsonField("total_travel_time_fare")
    val totalTravelTimeFare: String? = null,
    @JsonField("fare_per_km")
    val farePerKm: String? = null,
    @JsonField("fare_per_minute")
    val farePerMinute: String? = null,
    @JsonField("route_fare_description")
    val routeFareDescription: String? = null,
    @JsonField("fare_details")
    val fareDetails: RTBookingFareDetails? = null,
    @JsonField("empty_km_charge")
    val emptyKmCharge: String? = null,
    @JsonField("empty_km_details")
    val emptyKmDetails: RTEmptyKmDetails? = null,
    @JsonField("inner_polygon_distance")
    val innerPolygonDistance: Double? = null,
    @JsonField("inner_polygon_duration")
    val innerPolygonDuration: Double? = null,
    @JsonField("outer_polygon_distance")
    val outerPolygonDistance: Double? = null,
    @JsonField("outer_polygon_duration")
    val outerPolygonDuration: Double? = null,
    @JsonField("local_estimate_fare")
    val localEstimateFare: String? = null,
    @JsonField("flexible_fare_id")
    val flexibleFareId: Int? = null,
    @JsonField("flexible_fare_percentage")
    val flexibleFarePercentage: Int? = null,
    @JsonField("peak_pricing_id")
    val peakPricingId: Int? = null,
    @JsonField("payment_mode")
    var paymentMode: String? = null,
    @JsonField("booking_for")
    var bookingFor: String? = null,
    @JsonField("booking_convenience_fee")
    val bookingConvenienceFee: String? = null,
    @JsonField("parking_charges")
    val parkingCharges: String? = null
)
