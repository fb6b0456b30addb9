/*
 * Holds the request for rental packages at a pickup point and date, serialized by Gson under
 * snake_case keys.
 */
package com.prinorel.sytenor.repository.network.requests

import com.google.gson.annotations.SerializedName as JsonField

/**
 * Unlike the fares request, pickup coordinates here are Strings, so callers convert them to text
 * first.
 */
data class RTRentalPackageRequest(
    @field:JsonField("flow_id") val flowId: String? = null,
    @field:JsonField("previous_flow_id") val previousFlowId: String? = null,
    @field:JsonField("pickup_date") val pickupDate: String? = null,
    @field:JsonField("pickup_latitude") val pickupLatitude: String? = null,
    @field:JsonField("pickup_longitude") val pickupLongitude: String? = null
)
