/*
 * Carries per-package booking settings read from JSON, including whether booking is allowed and
 * its message. Every property is nullable and mutable, so callers must handle null for any key.
 */
package com.prinorel.sytenor.repository.network.responses

import com.google.gson.annotations.SerializedName

data class RTPackageBookingActionDetails(
	@SerializedName("city_id")
	var cityId: Int?,
	@SerializedName("display_coupon_code")
	var displayCouponCode: Boolean?,
	@SerializedName("ride_later_timings")
	var rideLaterTimings: RTRideLaterTimings?,
	@SerializedName("info_alert")
	var infoAlert: RTInfoAlert?,
	@SerializedName("is_booking_allowed")
	var isBookingAllowed: Boolean? = null,
	@SerializedName("booking_message")
	var bookingMessage: String? = null
)
