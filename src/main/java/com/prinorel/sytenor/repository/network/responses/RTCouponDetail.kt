/*
 * One coupon entry within a coupon list, with a local selection flag beside the JSON fields.
 */
package com.prinorel.sytenor.repository.network.responses

import com.google.gson.annotations.SerializedName as JsonField

/**
 * isSelected has no key annotation, so Gson matches it only by its own name. It starts false
 * otherwise.
 */
data class RTCouponDetail(@JsonField("coupon_code") var couponCode: String? = null,
                          @JsonField("city") var city: String? = null,
                          @JsonField("city_id") val cityId: Int? = null,
                          @JsonField("expires_at") var expiresAt: String? = null,
                          var isSelected: Boolean = false)
