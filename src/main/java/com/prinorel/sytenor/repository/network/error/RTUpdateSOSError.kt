/*
 * Holds the error list Gson reads from the "sos_phone" key, which stays null when that key is
 * absent.
 */
package com.prinorel.sytenor.repository.network.error

import com.google.gson.annotations.SerializedName as b_2

data class RTUpdateSOSError(
    @field:b_2("sos_phone") val sosPhoneErrors: List<RTErrorResponse>? = null
)
