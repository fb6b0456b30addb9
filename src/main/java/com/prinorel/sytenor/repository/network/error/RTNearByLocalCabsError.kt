package com.prinorel.sytenor.repository.network.error

import com.google.gson.annotations.SerializedName as JsonField

/**
 * Data class to Parse Error Response
 */
data class RTNearByLocalCabsError(
    @JsonField("latitude")
    val latitudeErrorList: MutableList<RTErrorResponse>? = null,
    @JsonField("longitude")
    val longitudeErrorList: MutableList<RTErrorResponse>? = null,
    @JsonField("package_type_slug")
    val packageTypeSlugErrorList: MutableList<RTErrorResponse>? = null,
    @JsonField("city_id")
    val cityIdErrorList: MutableList<RTErrorResponse>? = null,
    @JsonField("common_error")
    var commonErrorList: MutableList<RTErrorResponse>? = null,
    @JsonField("user_app_ride_now_booking_id")
    var userAppRideNowBookingIdErrors: MutableList<RTErrorResponse>? = null
)
