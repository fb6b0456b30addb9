/*
 * Gson model of a bounding box given by its two corners.
 */
package com.prinorel.sytenor.repository.network.responses

import com.google.gson.annotations.SerializedName as b_2

data class RTBounds(

    @b_2("northeast")
    val northEast: RTLatLng? = null,
    @b_2("southwest")
    val southWest: RTLatLng? = null
)
