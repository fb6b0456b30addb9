/*
 * Carries the nearby-cabs reply as Gson maps it from the snake_case JSON keys named in each
 * annotation.
 */
package com.prinorel.sytenor.repository.network.responses

import com.google.gson.annotations.SerializedName as b_2

/**
 * Only the polygon details have a default, null.
 */
data class RTNearByCabsResponse(
    @b_2("cabs_detail")
    var cabsDetail: List<RTCabsDetail>?,
    @b_2("time_limit_for_confirm_booking_refresh")
    var timeLimitForConfirmBookingRefresh: Long?,
    @b_2("special_polygon_details")
    var specialPolygonDetails: RTSpecialPolygonDetails? = null

)
