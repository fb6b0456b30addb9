/*
 * Maps JSON timing limits for rides booked for later, all held as Long values.
 */
package com.prinorel.sytenor.repository.network.responses

import com.google.gson.annotations.SerializedName

/**
 * Only maximumDaysAllowedForFutureBooking is non-null, defaulting to 0; timeInterval and the
 * leave-on and return-by limits have no default, so Kotlin callers must pass them.
 */
data class RTRideLaterTimings(
	@field:SerializedName("ride_after") var rideAfter: Long? = null,
	@field:SerializedName("time_interval") var timeInterval: Long?,
	@field:SerializedName("maximum_days_allowed_for_future_booking") var maximumDaysAllowedForFutureBooking: Long = 0,
	@field:SerializedName("maximum_days_allowed_for_return_by_from_leave_on") var maximumDaysAllowedForReturnByFromLeaveOn: Long?,
	@field:SerializedName("maximum_days_allowed_for_leave_on") var maximumDaysAllowedForLeaveOn: Long?
)
