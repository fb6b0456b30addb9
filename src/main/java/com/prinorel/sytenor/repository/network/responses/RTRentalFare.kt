/*
 * Holds one rental fare option as Gson reads it from a fare response, with each `b_2` (aliased
 * `SerializedName`) annotation on the backing field naming the JSON key. Most values are kept as
 * the server sends them, and several amounts arrive as strings rather than numbers. The `var`
 * properties, such as payment mode, booking-for, cabs, the convenience-fee ids and `isSelected`,
 * can be changed after parsing. The getters in the class body only pass through or test parsed
 * values to feed the fare card, and store nothing of their own.
 */
package com.prinorel.sytenor.repository.network.responses

import com.google.gson.annotations.SerializedName as b_2

/**
 * `isSelected` has no `b_2` annotation, so Gson's default naming matches it to a JSON key spelled
 * `isSelected`. Equality and copying cover only the constructor properties, not the derived
 * getters below.
 */
data class RTRentalFare(

    @field:b_2("id")
    val id: Int,

    @field:b_2("city_id")
    val cityId: Int,

    @field:b_2("cab_type_id")
    val cabTypeId: Int,

    @field:b_2("base_fare")
    val baseFare: Double?,

    @field:b_2("description")
    val description: List<String>,

    @field:b_2("cab_type")
    val cabType: RTCabTypes,

    @field:b_2("cab_availability")
    val cabAvailability: String?,

    @field:b_2("estimated_distance")
    val estimatedDistance: String?,

    @field:b_2("empty_km_charge")
    var emptyKmCharge: String?,

    @field:b_2("empty_km_details")
    val emptyKmDetails: RTEmptyKmDetails,

    @field:b_2("icon_description")
    val iconDescription: String?,

    @field:b_2("calvelor_balance_alert")
    val calvelorBalanceAlert: String?,

    @field:b_2("fare_per_km")
    val farePerKm: Double?,

    @field:b_2("fare_per_min")
    val farePerMin: Double?,

    @field:b_2("rental_base_Fare")
    val rentalBaseFare: String,

    @field:b_2("booking_convenience_fee")
    val bookingConvenienceFee: Double?,

    @field:b_2("taxes")
    val taxes: String,

    @field:b_2("discount")
    val discount: Double?,

    @field:b_2("coupon_applied")
    val couponApplied: Boolean,

    @field:b_2("coupon_code")
    val couponCode: String? = null,

    @field:b_2("payment_mode") var paymentMode: String? = null,

    @field:b_2("booking_for") var bookingFor: String? = null,

    @field:b_2("estimate_fare")
    val estimateFare: String,

    @field:b_2("estimate_fare_with_discount")
    val estimateFareWithDiscount: String,

    @field:b_2("review_booking_description")
    val reviewBookingDescription: List<String>,

    @field:b_2("gst")
    val gst: String?,

    @field:b_2("rental_package_id")
    val rentalPackageId: Int?,

    @field:b_2("rental_package")
    val rentalPackage: RTRentalPackage?,

    @field:b_2("convenience_fee_id") var convenienceFeeId: Int?,

    @field:b_2("booking_convenience_fee_setting_slot_id") var bookingConvenienceFeeSettingSlotId: Int?,

    @field:b_2("cabs") var cabs: List<RTNearByCab>?,

    @field:b_2("parking_charges")
    val parkingCharges: String? = null,

    @field:b_2("additional_fare_details")
    val additionalFareDetails: List<Any?>? = null,

    @field:b_2("red_wallet_low_balance")
    val calveLorLowBalance: Double? = null,

    @field:b_2("paytm_low_balance")
    val paytmLowBalance: Double? = null,

    @field:b_2("low_balance_title") val lowBalanceTitle: String? = null,

    @field:b_2("low_balance_alert_text") val lowBalanceAlertText: String? = null,

    var isSelected: Boolean
)
{
    /** The fare to pay (after any discount). */
    val fareAmount: String get() = estimateFareWithDiscount

    /** The fare before the discount, struck through on the card when [hasDiscount]. */
    val originalFareAmount: String get() = estimateFare

    // A missing discount counts as 0.0, so only a strictly positive value is true: null or 0.0
    // gives false, 25.0 gives true, and a negative value gives false.
    val hasDiscount: Boolean get() = (discount ?: 0.0) > 0.0

    /** The short note shown under the cab on the fare card. */
    val discountMessage: String? get() = iconDescription
}
