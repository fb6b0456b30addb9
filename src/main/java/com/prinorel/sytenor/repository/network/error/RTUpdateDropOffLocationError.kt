/*
 * Gson model of drop-off location validation errors, with one nullable list for each JSON key.
 */
package com.prinorel.sytenor.repository.network.error

import com.google.gson.annotations.SerializedName

/**
 * Each key must match the body exactly, including "drop_off_address" versus the
 * "dropoff_address_lat" and "dropoff_address_long" spellings. Any key that fails to match leaves
 * its list null.
 */
data class RTUpdateDropOffLocationError (

    @SerializedName("drop_off_address")
    val dropOffAddressErrors : List<RTErrorResponse>? = null,

    @SerializedName("dropoff_address_lat")
    val dropOffAddressLatErrors : List<RTErrorResponse>? = null,

    @SerializedName("dropoff_address_long")
    val dropOffAddressLongErrors : List<RTErrorResponse>? = null,
    
    @SerializedName("common_error")
    val commonErrors : List<RTErrorResponse>? = null

)
