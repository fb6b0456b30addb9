/*
 * Carries the inputs of a coupon request, which Gson writes under the snake_case key named in each
 * annotation.
 */
package com.prinorel.sytenor.repository.network.requests

import com.google.gson.annotations.SerializedName

/**
 * Only cityId, pickUpDateTime, packageTypeSlug and cabType lack defaults; cabTypeId alone is
 * read-only and goes out as the cab_type_ids array.
 */
data class RTCouponRequest(
        @SerializedName("city_id")
        var cityId: Int?,

        @SerializedName("pick_up_datetime")
        var pickUpDateTime: String?,

        @SerializedName("package_type_slug")
        var packageTypeSlug: String?,

        @SerializedName("latitude")
        var latitude: String? = null,

        @SerializedName("longitude")
        var longitude: String? = null,

        @SerializedName("cab_type")
        var cabType: String?,

        @SerializedName("coupon_code")
        var couponCode: String? = null,

        @SerializedName("cab_type_ids")
        val cabTypeId: List<Int>? = null
)
