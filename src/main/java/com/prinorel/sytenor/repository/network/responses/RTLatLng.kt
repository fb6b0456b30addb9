/*
 * Gson reads a coordinate pair from the JSON keys lat and lng.
 */
package com.prinorel.sytenor.repository.network.responses

import com.google.gson.annotations.SerializedName as b_2

data class RTLatLng (
    @b_2("lat")
  val latitude: Double? = null,
    @b_2("lng")
          val longitude: Double? = null
)
