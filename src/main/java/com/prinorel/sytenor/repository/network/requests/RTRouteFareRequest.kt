/*
 * Holds the inputs of a route fare request as a JSON body for Gson. Each property maps to a
 * snake_case key through the aliased SerializedName annotation, and every one defaults to null, so
 * callers set only the fields a booking needs. Coordinates are sent as strings, and the two route
 * directions responses are nested whole as JSON objects.
 */
package com.prinorel.sytenor.repository.network.requests

import com.prinorel.sytenor.repository.network.responses.RTRouteDirectionsResponse
import com.google.gson.annotations.SerializedName as b_2

/**
 * All properties are private with no accessors, so once built they are read only through Gson
 * reflection or the generated toString, equals and copy. The cab_type_ids key takes a list even
 * though the property name is singular. The suburb component lists are typed Any, so Gson writes
 * each element by its runtime type.
 */
data class RTRouteFareRequest(
    @b_2("flow_id") private val flowId: String? = null,
    @b_2("previous_flow_id") private val previousFlowId: String? = null,
    @b_2("pickup_latitude") private val pickupLatitude : String? = null,
    @b_2("pickup_longitude") private val pickupLongitude : String? = null,
    @b_2("drop_off_latitude") private val dropOffLatitude: String? = null,
    @b_2("drop_off_longitude") private val dropOffLongitude: String? = null,
    @b_2("stop_latitude") private val stopLatitude: String? = null,
    @b_2("stop_longitude") private val stopLongitude: String? = null,
    @b_2("city_id") private val cityId : Int? = null,
    @b_2("pickup_time") private val pickupTime : String? = null,
    @b_2("booking_type") private val bookingType : String? = null,
    @b_2("coupon_code") private val couponCode: String? = null,
    @b_2("package_type_slug") private val packageTypeSlug: String? = null,
    @b_2("cab_type_ids") private val cabTypeId: List<Int>? = null,
    @b_2("google_route_api_response_for_cabs") private val googleRouteApiResponseForCabs : RTRouteDirectionsResponse? = null,
    @b_2("google_route_api_response_for_auto") private val googleRouteApiResponseForAuto : RTRouteDirectionsResponse? = null,
    @b_2("pickup_suburb_components") private val pickupSuburbComponents : List<Any>? = null,
    @b_2("drop_off_suburb_components") private val dropOffSuburbComponents : List<Any>? = null,
    @b_2("stop_off_suburb_components") private val stopOffSuburbComponents : List<Any>? = null,

    @b_2("pickup_suburb_id") private var pickupSuburbId: Int? = null,
    @b_2("drop_off_suburb_id") private var dropOffSuburbId: Int? = null,
    @b_2("stop_off_suburb_id") private var stopOffSuburbId: Int? = null,

    @b_2("payment_mode") private val paymentMode: String? = null,
    @b_2("booking_for") private val bookingFor : String? = null
)
