/*
 * Describes one package type offered in a city, with its ride rules, ride-later timings, info
 * alert and nearby cabs.
 */
package com.prinorel.sytenor.repository.network.responses

import com.google.gson.annotations.SerializedName as b_2

/**
 * isSelected carries no serialized name, so Gson would read it under the key isSelected; the two
 * Boolean flags with defaults start false.
 */
data class RTCabsDetail(
    @b_2("package_type") var packageType: String?,
    @b_2("package_type_slug") var packageTypeSlug: String?,
    @b_2("city_id") var cityId: Int?,
    @b_2("is_dropoff_required") var isDropOffRequired: Boolean = false,
    @b_2("display_coupon_code") var displayCouponCode: Boolean?,
    @b_2("allowed_ride_type") private var allowedRideType: String?,
    @b_2("ride_later_timings") var rideLaterTimings: RTRideLaterTimings?,
    @b_2("info_alert") var infoAlert: RTInfoAlert?,
    @b_2("cabs") var cabs: List<RTNearByCab>?,
    @b_2("is_stop_location_eligible") var isStopLocationEligible: Boolean = false,
    var isSelected: Boolean = false,
    @b_2("display_name") var displayName: String? = null
)
