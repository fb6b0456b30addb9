/*
 * Per-field error lists for adding a favourite location: nick name, area, latitude and longitude,
 * each null by default.
 */
package com.prinorel.sytenor.repository.network.error

import com.google.gson.annotations.SerializedName as b_2

data class RTAddFavouriteLocationError(

    @b_2("nick_name")
    var nickNameError: List<RTErrorResponse>? = null,

    @b_2("area")
    var areaError: List<RTErrorResponse>? = null,

    @b_2("latitude")
    var latitudeError: List<RTErrorResponse>? = null,

    @b_2("longitude")
    var longitudeError: List<RTErrorResponse>? = null,
)
