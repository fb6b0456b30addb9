/*
 * Describes a parsed coupon; discountAmount stays a String, so it needs parsing before arithmetic,
 * and cabTypeIds holds integer ids.
 */
package com.prinorel.sytenor.repository.network.responses

import com.google.gson.annotations.SerializedName as b_2

data class RTValidateCoupon(@b_2("id") var id: Int? = null,
                            @b_2("coupon_code") var couponCode: String? = null,
                            @b_2("discount_amount") var discountAmount: String? = null,
                            @b_2("cab_type_ids") var cabTypeIds: List<Int>? = null,)
