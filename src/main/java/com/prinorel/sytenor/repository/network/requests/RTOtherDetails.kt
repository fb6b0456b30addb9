/*
 * Holds fare, fee, tax and scheduling values for an outstation trip in one flat object that Gson
 * maps to JSON. Each property is bound to a snake_case key through the aliased SerializedName
 * annotation. Every property is nullable and defaults to null, so a key missing from the JSON, or
 * never set in code, stays null rather than zero.
 */
package com.prinorel.sytenor.repository.network.requests

import com.google.gson.annotations.SerializedName as JsonField

/**
 * Every constructor parameter has a default, so Kotlin also generates a no-argument constructor,
 * which Gson can use so the null defaults apply. Most properties are var and can change after
 * creation, but the two empty-km-charge values are val.
 */
data class RTOtherDetails(
    @JsonField("outstation_estimated_fare")
    var outstationEstimatedFare:Double? = null,

    @JsonField("outstation_estimated_duration")
    var outstationEstimatedDuration:Double? = null,

    @JsonField("outstation_return_by")
    var outstationReturnBy:String? = null,

    @JsonField("outstation_leave_on")
    var outstationLeaveOn:String? = null,

    @JsonField("outstation_return_by_to_show")
    var outstationReturnByToShow:String? = null,

    @JsonField("outstation_base_fare")
    var outstationBaseFare:Double? = null,

    @JsonField("outstation_base_kms")
    var outstationBaseKms:Double? = null,

    @JsonField("booking_convenience_fee_id")
    var bookingConvenienceFeeId:Int? = null,

    @JsonField("booking_convenience_fee_setting_slot_id")
    var bookingConvenienceFeeSettingSlotId:Int? = null,

    @JsonField("booking_convenience_fee_amount")
    var bookingConvenienceFeeAmount:Double? = null,

    @JsonField("convenience_fee_sgst_amount")
    var convenienceFeeSgstAmount:Double? = null,

    @JsonField("convenience_fee_cgst_amount")
    var convenienceFeeCgstAmount:Double? = null,

    @JsonField("payin_amount")
    var payinAmount:Double? = null,

    @JsonField("outstation_discount_amount")
    var outstationDiscountAmount:Double? = null,

    @JsonField("outstation_tax_fee")
    var outstationTaxFee:Double?= null,

    @JsonField("outstation_driver_allowance")
    var outstationDriverAllowance:Double?= null,

    @JsonField("outstation_free_mins")
    var outstationFreeMins:Double?= null,

    @JsonField("outstation_estimated_km")
    var outstationEstimatedKm:Double?= null,

    @JsonField("outstation_base_fare_included_empty_km_charges")
    val outstationBaseFareIncludedEmptyKmCharges:Double?= null,

    @JsonField("outstation_tax_fee_included_empty_km_charges")
    val outstationTaxFeeIncludedEmptyKmCharges:Double?= null
)
