/*
 * Holds the body of a nearby-cabs request, with each property mapped to its snake_case JSON key
 * through Gson's SerializedName under the local alias JsonField.
 */
package com.prinorel.sytenor.repository.network.requests

import com.google.gson.annotations.SerializedName as JsonField

data class RTNearbyLocalCabsRequest(
    @field: JsonField("flow_id") val flowId: String? = null,
    @field: JsonField("previous_flow_id") val previousFlowId: String? = null,
    @field: JsonField("latitude") var latitude: String? = null,
    @field: JsonField("longitude") var longitude: String? = null,
    @field: JsonField("request_call_type") var requestCallType: String? = null,
    @field: JsonField("city_id") val cityId: Int? = null,
    @field: JsonField("drop_off_latitude") var dropOffLatitude: String? = null,
    @field: JsonField("drop_off_longitude") var dropOffLongitude: String? = null,
    @field: JsonField("stop_off_latitude") var stopOffLatitude: String? = null,
    @field: JsonField("stop_off_longitude") var stopOffLongitude: String? = null,
    @field: JsonField("pickup_suburb_components") val pickupSuburbComponents: List<Any>? = null,
    @field: JsonField("drop_off_suburb_components") val dropOffSuburbComponents: List<Any>? = null,
    @field: JsonField("stop_off_suburb_components") val stopOffSuburbComponents: List<Any>? = null,
    @field: JsonField("pickup_suburb_id") var pickupSuburbId: Int? = null,
    @field: JsonField("drop_off_suburb_id") var dropOffSuburbId: Int? = null,
    @field: JsonField("stop_off_suburb_id") var stopOffSuburbId: Int? = null,
    @field: JsonField("pick_up_datetime") var pickupDatetime: String? = null,
    @field: JsonField("user_app_ride_now_booking_id") var userAppRideNowBookingId: Int? = null
)
