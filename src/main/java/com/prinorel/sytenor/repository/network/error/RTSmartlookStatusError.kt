/*
 * Holds status validation errors: Gson fills the common, latitude and longitude lists from their
 * matching JSON keys, and any key missing from the body leaves its list null.
 */
package com.prinorel.sytenor.repository.network.error

import com.google.gson.annotations.SerializedName as JsonField

data class RTSmartlookStatusError(
    @field:JsonField("common_error") var commonError: List<RTErrorResponse>? = null,
    @field:JsonField("latitude") var latitude: List<RTErrorResponse>? = null,
    @field:JsonField("longitude") var longitude: List<RTErrorResponse>? = null
)
