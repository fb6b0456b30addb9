/*
 * Holds per-field errors for a coupon request, where each JSON key maps to a list of
 * RTErrorResponse that stays null when the key is absent.
 */
package com.prinorel.sytenor.repository.network.error

import com.google.gson.annotations.SerializedName

/**
 * latitude and longitude are private and have no accessor here, so outside code can read only the
 * other five lists. Gson still fills all seven fields through reflection.
 */
data class RTGetCouponsError(

    @SerializedName("package_type_slug")
    val packageTypeSlug : MutableList<RTErrorResponse>? = null,

    @SerializedName("cab_type")
    val cabType : MutableList<RTErrorResponse>? = null,

    @SerializedName("city_id")
    val cityId : MutableList<RTErrorResponse>? = null,

    @SerializedName("pick_up_datetime")
    val pickUpDateTime : MutableList<RTErrorResponse>? = null,

    @SerializedName("latitude")
    private val latitude : MutableList<RTErrorResponse>? = null,

    @SerializedName("longitude")
    private val longitude : MutableList<RTErrorResponse>? = null,

    @SerializedName("coupon_code")
    val couponCode : MutableList<RTErrorResponse>? = null
)
