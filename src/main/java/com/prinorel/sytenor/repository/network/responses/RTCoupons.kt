/*
 * Groups the coupon entries offered for one cab type, as read from JSON.
 */
package com.prinorel.sytenor.repository.network.responses

import com.google.gson.annotations.SerializedName as JsonField

data class RTCoupons (@JsonField("cab_type_id") val cabTypeId: Int? = null,
                      @JsonField("coupons") val coupons: List<RTCouponDetail>? = null)
