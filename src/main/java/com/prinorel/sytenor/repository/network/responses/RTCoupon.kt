/*
 * Describes one coupon read from JSON by Gson, mapping each snake_case key onto a nullable Kotlin
 * property.
 */
package com.prinorel.sytenor.repository.network.responses

import com.google.gson.annotations.SerializedName as JsonField

/**
 * Validity dates and the auto_enable flag stay raw strings, so any parsing or date comparison is
 * left to callers. The discount comes as a Double, and id is the only field that can be
 * reassigned.
 */
data class RTCoupon (@JsonField("id") var id: Int? = null,
                     @JsonField("coupon_code") val couponCode: String? = null,
                     @JsonField("city_id") val cityId: Int? = null,
                     @JsonField("usage") val usage: String? = null,
                     @JsonField("purpose") val purpose: String? = null,
                     @JsonField("description") val description: String? = null,
                     @JsonField("discount_amount") val discountAmount: Double? = null,
                     @JsonField("auto_enable") val autoEnable: String? = null,
                     @JsonField("valid_from") val validFrom: String? = null,
                     @JsonField("valid_till") val validTill: String? = null)
