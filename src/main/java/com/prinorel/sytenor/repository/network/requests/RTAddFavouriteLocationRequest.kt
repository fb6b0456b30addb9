/*
 * Describes a saved location for a Gson request: a nickname, area, pincode, coordinates kept as
 * strings, the address source and raw address components.
 */
package com.prinorel.sytenor.repository.network.requests

import com.google.gson.annotations.SerializedName as JsonField

data class RTAddFavouriteLocationRequest(
    @JsonField("nick_name")
    val nickName: String? = null,
    @JsonField("area")
    val area: String? = null,
    @JsonField("pincode")
    var pincode: String? = null,
    @JsonField("latitude")
    val latitude: String? = null,
    @JsonField("longitude")
    val longitude: String? = null,
    @JsonField("address_fetched_from")
    val addressFetchedFrom: String? = null,
    @JsonField("address_component")
    val addressComponents: List<Any>? = null,
)
