/*
 * Describes a rental booking's fare breakdown for Gson; the amounts mix types, with base fare,
 * tax, estimate and parking as String and discount and convenience fee as Double.
 */
package com.prinorel.sytenor.repository.network.requests

import com.google.gson.annotations.SerializedName as JsonField

/**
 * The two ids have no defaults, so every constructor call must pass them, even as null.
 */
data class RTRentalBookingDetails(
    @field:JsonField("rental_base_fare") val rentalBaseFare: String? = null,
    @field:JsonField("rental_discount") val rentalDiscount: Double ?= null,
    @field:JsonField("rental_convenience_fee") val rentalConvenienceFee: Double ?= null,
    @field:JsonField("rental_tax_amount") val rentalTaxAmount: String? = null,
    @field:JsonField("estimate_fare") val estimateFare: String? = null,
    @field:JsonField("convenience_fee_id") val convenienceFeeId: Int?,
    @field:JsonField("booking_convenience_fee_setting_slot_id") val bookingConvenienceFeeSettingSlotId: Int?,
    @field:JsonField("parking_charge") val parkingCharge: String? = null,
)
