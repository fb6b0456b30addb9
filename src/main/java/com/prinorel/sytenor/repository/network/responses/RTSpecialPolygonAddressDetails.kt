/*
 * Holds one pickup point's address and coordinates, as read from JSON.
 */
package com.prinorel.sytenor.repository.network.responses

import com.google.gson.annotations.SerializedName

data class RTSpecialPolygonAddressDetails(
    @SerializedName("address") val address: String? = null,
    @SerializedName("latitude") val latitude: Double? = null,
    @SerializedName("longitude") val longitude: Double? = null,
    var isChecked: Boolean = false
)
