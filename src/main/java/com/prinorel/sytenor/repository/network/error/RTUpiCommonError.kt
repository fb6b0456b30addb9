/*
 * Holds per-key error lists read from "common_error" and "booking_id"; either list stays null when
 * its key is missing.
 */
package com.prinorel.sytenor.repository.network.error

import com.google.gson.annotations.SerializedName as b_2

data class RTUpiCommonError(
    @field:b_2("common_error") var commonErrorList: List<RTErrorResponse>? = null,
    @field:b_2("booking_id") var bookingId: List<RTErrorResponse>? = null,
)
