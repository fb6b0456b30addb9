/*
 * Pairs a message with nested special polygon details; Gson fills the nested object only when that
 * key is present.
 */
package com.prinorel.sytenor.repository.network.responses

import com.google.gson.annotations.SerializedName as b_2

data class RTValidateLocationResponse(@b_2("message") var message: String? = null,
                                      @b_2("special_polygon_details") var specialPolygonDetails: RTSpecialPolygonDetails? = null)
