/*
 * Gson model of an error body with a top-level "message" string and a nested "error" object.
 */
package com.prinorel.sytenor.repository.network.error

import com.google.gson.annotations.SerializedName

data class RTSmartlookStatusErrorResponse(

    @SerializedName("message")
    val message: String? = null,

    @SerializedName("error")
    val smartlookStatusError : RTSmartlookStatusError? = null
)
