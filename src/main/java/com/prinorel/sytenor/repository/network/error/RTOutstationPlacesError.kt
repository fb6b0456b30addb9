package com.prinorel.sytenor.repository.network.error

import s7.b_2

data class RTOutstationPlacesError(

    @field:b_2("latitude")
    var latitudeErrors: List<RTErrorResponse>? = null,

    @field:b_2("longitude")
    var longitudeErrors: List<RTErrorResponse>? = null
)
