/*
 * Gson model for the SOS phone update reply; sosPhone has no default value.
 */
package com.prinorel.sytenor.repository.network.responses

import com.google.gson.annotations.SerializedName

data class RTUpdateSOSPhoneResponse(
    @SerializedName("sos_phone")
    var sosPhone: String?
)
