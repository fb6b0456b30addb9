/*
 * Holds one address result as Gson reads it: the formatted address, its geometry and the address
 * components.
 */
package com.prinorel.sytenor.repository.network.responses

import com.google.gson.annotations.SerializedName

/**
 * addressComponents is List<Any>, so each entry stays as generic Gson maps and values.
 */
data class RTResults(@SerializedName("formatted_address")
                     var formattedAddress: String? = null,
                     @SerializedName("geometry")
                     var geometry: RTGeometry? = null,
                     @SerializedName("address_components")
                     val addressComponents: List<Any>? = null)
