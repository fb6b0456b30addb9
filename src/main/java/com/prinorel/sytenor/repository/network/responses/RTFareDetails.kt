package com.prinorel.sytenor.repository.network.responses

import com.google.gson.annotations.SerializedName as b_2

data class RTFareDetails(
    @b_2("total_fare") var totalFare: String = "",
    @b_2("average_km_per_day") var averageKmPerDay: Double? = null,
    @b_2("base_fare") var baseFare: String = "",
    @b_2("state_tax") var stateTax: String = "",
    @b_2("base_discount") var baseDiscount: Int? = null,
    @b_2("alt_discount") var altDiscount: Int? = null,
    @b_2("extra_distance_charge") var extraDistanceCharge: Double? = null,
    @b_2("free_distance") var freeDistance: Double? = null,
    @b_2("extra_time_charge") var extraTimeCharge: Double? = null,
    @b_2("promo_discount") var promoDiscount: String = "",
    @b_2("promo_discount_subsidy") var promoDiscountSubsidy: String = "",
    @b_2("promo_discount_limit") var promoDiscountLimit: Double? = null,
    @b_2("rt_cash_redeemed") var rtCashRedeemed: String? = null,
    @b_2("driver_package_amount") var driverPackageAmount: String = "",
    @b_2("car_deflection_fare") var carDeflectionFare: String = "",
    @b_2("base_fare_included_empty_km_charges") var baseFareIncludedEmptyKmCharges: String? = null,
    @b_2("tax_amount") var taxAmount: String? = null,
    @b_2("tax_fee_included_empty_km_charges") var taxFeeIncludedEmptyKmCharges: String? = null,
    @b_2("booking_convenience_fee_amount") var bookingConvenienceFeeAmount: Double? = null,
    @b_2("parking_charges") var parkingCharges: String? = null,
    @b_2("calvelor_balance_alert") var calvelorBalanceAlert: String? = null,
    @b_2("red_wallet_low_balance") var calveLorLowBalance: Double? = null,
    @b_2("paytm_low_balance") var paytmLowBalance: Double? = null,
    @b_2("low_balance_title") var lowBalanceTitle: String? = null,
    @b_2("low_balance_alert_text") var lowBalanceAlertText: String? = null
)
