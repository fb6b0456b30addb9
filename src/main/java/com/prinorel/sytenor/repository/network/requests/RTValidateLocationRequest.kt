/*
 * Describes the JSON body for validating a trip's pickup, optional stop-off and drop-off
 * locations, sent together with flow identifiers, cab type and trip type. Gson reads the private
 * backing fields directly, and with no class body the constructor is the only way to set values.
 */
package com.prinorel.sytenor.repository.network.requests

import com.google.gson.annotations.SerializedName as JsonField

/**
 * Coordinates are sent as strings, not numbers. The field target places each SerializedName on the
 * backing field, where Gson looks for it. The suburb component lists are typed Any, so Gson writes
 * whatever element types the caller supplies.
 */
data class RTValidateLocationRequest(
    @field:JsonField("flow_id") private val flowId: String? = null,
    @field:JsonField("previous_flow_id") private val previousFlowId: String? = null,
    @field:JsonField("cab_type") private var cabType: String?,
    @field:JsonField("pickup_latitude") private var pickupLatitude: String?,
    @field:JsonField("pickup_longitude") private var pickupLongitude: String?,
    @field:JsonField("stop_off_latitude") private var stopOffLatitude: String?,
    @field:JsonField("stop_off_longitude") private var stopOffLongitude: String?,
    @field:JsonField("drop_off_latitude") private var dropOffLatitude: String?,
    @field:JsonField("drop_off_longitude") private var dropOffLongitude: String?,
    @field:JsonField("trip_type") private var tripType: String?,
    @field:JsonField("pickup_suburb_components") private var pickupSuburbComponents: List<Any>? = null,
    @field:JsonField("drop_off_suburb_components") private var dropOffSuburbComponents: List<Any>? = null,
    @field:JsonField("stop_off_suburb_components") private var stopOffSuburbComponents: List<Any>? = null,
    @field:JsonField("pickup_suburb_id") private var pickupSuburbId: Int? = null,
    @field:JsonField("drop_off_suburb_id") private var dropOffSuburbId: Int? = null,
    @field:JsonField("stop_off_suburb_id") private var stopOffSuburbId: Int? = null
)
