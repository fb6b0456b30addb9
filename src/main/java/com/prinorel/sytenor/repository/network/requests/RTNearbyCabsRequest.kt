/*
 * Builds the JSON body of a nearby-cab query for pickup, drop-off and stop-off points, sending
 * coordinates as strings, plus each point's untyped suburb components list and integer suburb id,
 * along with two flow ids.
 */
package com.prinorel.sytenor.repository.network.requests

import com.google.gson.annotations.SerializedName as b_2

/**
 * All properties default to null, so a caller fills only the points it has; the var ones may be
 * changed after building, while flow ids and component lists stay fixed.
 */
data class RTNearbyCabsRequest(

    @b_2("flow_id")
    val flowId: String? = null,

    @b_2("previous_flow_id")
    val previousFlowId: String? = null,

    @b_2("latitude")
    var latitude: String? = null,

    @b_2("longitude")
    var longitude: String? = null,

    @b_2("drop_off_latitude")
    var dropOffLatitude:String?=null,

    @b_2("drop_off_longitude")
    var dropOffLongitude: String? = null,

    @b_2("stop_off_latitude")
    var stopOffLatitude: String? = null,

    @b_2("stop_off_longitude")
    var stopOffLongitude: String? = null,

    @b_2("request_call_type")
    var requestCallType: String? = null,

    @b_2("pickup_suburb_components")
    val pickupSuburbComponents: List<Any?>? = null,

    @b_2("drop_off_suburb_components")
    val dropOffSuburbComponents: List<Any?>? = null,

    @b_2("stop_off_suburb_components")
    val stopOffSuburbComponents: List<Any?>? = null,

    @b_2("pickup_suburb_id")
    var pickupSuburbId: Int? = null,

    @b_2("drop_off_suburb_id")
    var dropOffSuburbId: Int? = null,

    @b_2("stop_off_suburb_id")
    var stopOffSuburbId: Int? = null,

)
