/*
 * Holds the nearby local-cabs reply from Gson: a cab list, the city id and the cab type to
 * highlight.
 */
package com.prinorel.sytenor.repository.network.responses

import com.google.gson.annotations.SerializedName as b_2

data class RTNearbyLocalCabsResponse(
    @b_2("cabs_detail")
    val cabsDetail: List<RTLocalBookingCabsDetail>?,
    @b_2("city_id")
    val cityId: Int?,
    @b_2("cab_type_to_be_highlighted")
    val cabTypeToBeHighlighted:Int?
)
