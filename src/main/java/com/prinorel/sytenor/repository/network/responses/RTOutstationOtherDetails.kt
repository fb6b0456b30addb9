/*
 * Holds the fare, distance, time and fee figures of an outstation trip as read from a JSON
 * response through Gson, with each property bound to its snake_case key by @SerializedName. The
 * class has no logic of its own: callers read its properties and may overwrite the var ones, such
 * as the fare, fee, discount and tax amounts, after parsing.
 */
package com.prinorel.sytenor.repository.network.responses

import com.prinorel.sytenor.repository.network.requests.RTRentalBookingDetails
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor that Gson can use. This
 * keeps the defaults for keys missing from the JSON: null for the nullable amounts, and zero for
 * allowedKmsInTripHours, totalTripHours, remainingKmsToCompleteTheTrip, taxes and driverAllowance.
 * The nested rental_booking_details object is parsed into RTRentalBookingDetails from the requests
 * package.
 */
data class RTOutstationOtherDetails(
    @SerializedName("outstation_estimated_fare")
    var outstationEstimatedFare: Double? = null,
    @SerializedName("outstation_estimated_km")
    val outstationEstimatedKm: Int? = null,
    @SerializedName("outstation_leave_on")
    val outstationLeaveOn: String? = null,
    @SerializedName("outstation_return_by")
    val outstationReturnBy: String? = null,
    @SerializedName("outstation_return_by_to_show")
    val outstationReturnByToShow: String? = null,
    @SerializedName("allowed_kms_in_trip_hours")
    val allowedKmsInTripHours: Double = 0.0,
    @SerializedName("outstation_estimated_duration")
    var outstationEstimatedDuration: Double? = null,
    @SerializedName("total_trip_hours")
    val totalTripHours: Int = 0,
    @SerializedName("remaining_kms_to_complete_the_trip")
    val remainingKmsToCompleteTheTrip: Double = 0.0,
    @SerializedName("taxes")
    val taxes: Double = 0.0,
    @SerializedName("driver_allowance")
    val driverAllowance: Double = 0.0,
    @SerializedName("outstation_base_fare")
    var outstationBaseFare: Double? = null,
    @SerializedName("outstation_base_kms")
    var outstationBaseKms: Double? = null,
    @SerializedName("booking_convenience_fee_amount")
    var bookingConvenienceFeeAmount: Double? = null,
    @SerializedName("convenience_fee_sgst_amount")
    var convenienceFeeSgstAmount: Double? = null,
    @SerializedName("convenience_fee_cgst_amount")
    var convenienceFeeCgstAmount: Double? = null,
    @SerializedName("outstation_fare_per_remaining_km")
    val outstationFarePerRemainingKm: Double? = null,
    @SerializedName("outstation_discount_amount")
    var outstationDiscountAmount: Double? = null,
    @SerializedName("outstation_tax_fee")
    var outstationTaxFee: Double? = null,
    @SerializedName("outstation_parking_charge")
    var outstationParkingCharge: Double? = null,
    @SerializedName("outstation_base_fare_included_empty_km_charges")
    val outstationBaseFareIncludedEmptyKmCharges: Double? = null,
    @SerializedName("outstation_tax_fee_included_empty_km_charges")
    val outstationTaxFeeIncludedEmptyKmCharges: Double? = null,
    @SerializedName("rental_booking_details")
    var rentalBookingDetails: RTRentalBookingDetails? = null,
)
