package com.prinorel.sytenor.repository.network.responses

import s7.JsonField

data class RTCoupons (@JsonField("cab_type_id") val cabTypeId: Int? = null,
                      @JsonField("coupons") val coupons: List<RTCouponDetail>? = null)
