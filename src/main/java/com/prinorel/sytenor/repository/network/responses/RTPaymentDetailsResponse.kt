/*
 * Holds payment option strings, two optional detail objects and a default string from JSON; each
 * has a null default, so a missing key leaves null.
 */
package com.prinorel.sytenor.repository.network.responses

import com.google.gson.annotations.SerializedName

data class RTPaymentDetailsResponse(
    @SerializedName("options")
    val options: List<String>? = null,
    @SerializedName("paytm_detail")
    val paytmDetail: RTPaytmDetail? = null,
    @SerializedName("calvelor_detail")
    val calvelorDetail: RTCalvelorDetail? = null,
    @SerializedName("default")
    val default: String? = null
)
