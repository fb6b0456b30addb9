/*
 * Wraps a message and a nested RTValidateCoupon, each left null when its key is missing.
 */
package com.prinorel.sytenor.repository.network.responses

import com.google.gson.annotations.SerializedName as b_2

data class RTValidateCouponResponse(@b_2("message") val message: String? = null,
                                    @b_2("coupon") val coupon: RTValidateCoupon? = null)
