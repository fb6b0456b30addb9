/*
 * Holds validation errors by JSON field: RTErrorResponse lists for latitude and longitude, null
 * when absent.
 */
package com.prinorel.sytenor.repository.network.error

import com.google.gson.annotations.SerializedName as b_2

data class RTOutstationPlacesError(

    @field:b_2("latitude")
    var latitudeErrors: List<RTErrorResponse>? = null,

    @field:b_2("longitude")
    var longitudeErrors: List<RTErrorResponse>? = null
)
