package com.prinorel.sytenor.common.callbacks

import com.prinorel.sytenor.repository.network.responses.RTValidateCoupon

// Told by the apply-coupon sheet which coupon was applied or chosen, or that it was dismissed.
interface RTApplyCouponCallback {
	fun onCouponApplied(coupon: RTValidateCoupon?)
	fun onCouponSelected(coupon: RTValidateCoupon?)
	fun onDismissed()
}
