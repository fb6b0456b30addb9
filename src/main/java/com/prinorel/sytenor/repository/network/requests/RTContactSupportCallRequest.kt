/*
 * Bundles request coordinates, a reason id and free-text remarks for Gson to serialize under the
 * annotated keys.
 */
package com.prinorel.sytenor.repository.network.requests

import com.google.gson.annotations.SerializedName

/**
 * No property has a default, so callers must pass all four, null included.
 */
data class RTContactSupportCallRequest(
    @SerializedName("request_latitude")
     var requestLatitude: String?,

    @SerializedName("request_longitude")
     var requestLongitude: String?,

    @SerializedName("reason_id")
     var reasonId: Int?,

    @SerializedName("remarks")
     var remarks: String?,
)
