/*
 * Carries only a common error list for booking details, null by default.
 */
package com.prinorel.sytenor.repository.network.error

import com.google.gson.annotations.SerializedName as b_2

data class RTBookingDetailsError(
    @b_2("common_error")
    var commonErrorList: List<RTErrorResponse>? = null
)
