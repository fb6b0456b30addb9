/*
 * Describes a place by its nickname, area, name, pincode and coordinates, with the coordinates
 * kept as strings.
 */
package com.prinorel.sytenor.repository.network.responses

import com.google.gson.annotations.SerializedName as b_2

/**
 * Only the first ten properties carry b_2 keys. The rest fall back to Gson's default of using the
 * property name as the JSON key.
 */
data class RTPlace(
    @b_2("id")
    var id: Int? = null,
    @b_2("city_id")
    var cityId: Int? = null,
    @b_2("nick_name")
    var nickName: String = "",
    @b_2("area")
    var area: String = "",
    @b_2("place_name")
    var placeName: String = "",
    @b_2("pincode")
    var pincode: String? = null,
    @b_2("latitude")
    var latitude: String? = null,
    @b_2("longitude")
    var longitude: String? = null,
    @b_2("address_fetched_from")
    var addressFetchedFrom: String? = null,
    @b_2("suburb_id")
    var suburbId: Int? = null,
    val googlePlaceId: String? = null,

    var description: String = "",
    val type: String? = null,

    val favouritePlaceId: String? = null,


    var addressComponents: List<Any>? = null

)
