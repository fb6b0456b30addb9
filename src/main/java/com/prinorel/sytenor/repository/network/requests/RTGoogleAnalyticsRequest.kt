/*
 * Holds the fields of one analytics event as a JSON body, with each property mapped through the
 * aliased Gson SerializedName annotation to its snake_case key.
 */
package com.prinorel.sytenor.repository.network.requests

import com.google.gson.annotations.SerializedName as b_2

/**
 * Every field is nullable and defaults to null, so callers pass only what they know by named
 * arguments; latitude and longitude are Double, all others String.
 */
data class RTGoogleAnalyticsRequest(

    @b_2("flow_id")
    val flowId: String? = null,

    @b_2("previous_flow_id")
    val previousFlowId: String? = null,

    @b_2("event_name")
    val eventName: String? = null,

    @b_2("session_id")
    val sessionId: String? = null,

    @b_2("screen_name")
    val screenName: String? = null,

    @b_2("action_name")
    val actionName: String? = null,

    @b_2("api_purpose")
    val apiPurpose: String? = null,

    @b_2("api_from")
    val apiFrom: String? = null,

    @b_2("platform")
    val platform: String? = null,

    @b_2("app_version")
    val appVersion: String? = null,

    @b_2("user_id")
    val userId: String? = null,

    @b_2("api_type")
    val apiType: String? = null,

    @b_2("request_from")
    val requestFrom: String? = null,

    @b_2("current_latitude")
    val currentLatitude: Double? = null,

    @b_2("current_longitude")
    val currentLongitude: Double? = null,
)
