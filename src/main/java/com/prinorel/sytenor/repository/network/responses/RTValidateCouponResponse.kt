package com.prinorel.sytenor.repository.network.responses

import s7.b_2

data class RTValidateCouponResponse(@b_2("message") val message: String? = null,
                                    @b_2("coupon") val coupon: RTValidateCoupon? = null)
