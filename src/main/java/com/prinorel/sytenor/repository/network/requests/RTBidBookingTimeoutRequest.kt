/*
 * Request body for a booking timeout event, pairing tracking context (platform, version, flow,
 * session, user, city) with booking, cab type, timeout and button details; every field defaults to
 * null, so callers set only what they know.
 */
package com.prinorel.sytenor.repository.network.requests

import com.google.gson.annotations.SerializedName as JsonField

data class RTBidBookingTimeoutRequest(
    @field:JsonField("platform")
    val platform: String? = null,
    @field:JsonField("app_version")
    val appVersion: String? = null,
    @field:JsonField("flow_id")
    val flowId: String? = null,
    @field:JsonField("session_id")
    val sessionId: String? = null,
    @field:JsonField("user_id")
    val userId: Int? = null,
    @field:JsonField("city_id")
    val cityId: Int? = null,
    @field:JsonField("previous_flow_id")
    val previousFlowId: String? = null,
    @field:JsonField("event_name")
    val eventName: String? = null,
    @field:JsonField("ride_now_booking_id")
    val rideNowBookingId: Int? = null,
    @field:JsonField("cab_type_id")
    val cabTypeId: Int? = null,
    @field:JsonField("time_out_in_sec")
    val timeoutInSeconds: Int? = null,
    @field:JsonField("timeout_type")
    val timeoutType: String? = null,
    @field:JsonField("button_clicked")
    val buttonClicked: String? = null,
    @field:JsonField("selected_cab_type_details")
    val selectedCabTypeDetails: Any? = null
)
