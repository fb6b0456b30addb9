/*
 * Wraps a route-sharing error body: its message plus the nested "error" object parsed as
 * RTShareBookingRouteError, both held as read-only vals.
 */
package com.prinorel.sytenor.repository.network.error

import com.google.gson.annotations.SerializedName as JsonField

data class RTShareBookingRouteErrorResponse(
    @field:JsonField("message") val message: String? = null,
    @field:JsonField("error") val error: RTShareBookingRouteError? = null
)
