/*
 * Describes the JSON body of an outstation trip enquiry: pickup and drop-off addresses,
 * coordinates, suburb data, timing, cab choice, fare details and a flow id linked to a previous
 * one. Gson maps each private property to the key in its alias annotation, so Kotlin names can
 * change without changing the wire format.
 */
package com.prinorel.sytenor.repository.network.requests

import com.prinorel.sytenor.repository.network.responses.RTFareDetails
import com.google.gson.annotations.SerializedName as b_2

/**
 * Every property defaults to null, so callers pass only what they know, and with Gson's default
 * settings null properties are left out of the JSON. Coordinates travel as strings, and suburb
 * component lists accept any element type, serialized by runtime class.
 */
data class RTOutstationEnquiriesRequest(
    @b_2("flow_id") private val flowId: String? = null,
    @b_2("previous_flow_id") private val previousFlowId: String? = null,
    @b_2("cab_type") private val cabType: String? = null,
    @b_2("cab_type_id") private val cabTypeId: Int? = null,
    @b_2("city_id") private val cityId: Int? = null,
    @b_2("drop_off_address") private val dropOffAddress: String? = null,
    @b_2("drop_off_lat") private val dropOffLat: String? = null,
    @b_2("drop_off_long") private val dropOffLong: String? = null,
    @b_2("drop_off_suburb_components") private val dropOffSuburbComponents: List<Any>? = null,
    @b_2("expected_drop_at") private val expectedDropAt: String? = null,
    @b_2("other_details") private val otherDetails: RTEnquiriesOtherDetails? = null,
    @b_2("fare_details") private val fareDetails: RTFareDetails? = null,
    @b_2("pick_up_datetime") private val pickUpDatetime: String? = null,
    @b_2("pick_up_suburb_components") private val pickUpSuburbComponents: List<Any>? = null,
    @b_2("pickup_suburb_id") private var pickupSuburbId: Int? = null,
    @b_2("drop_off_suburb_id") private var dropOffSuburbId: Int? = null,
    @b_2("pickup_address") private val pickupAddress: String? = null,
    @b_2("pickup_lat") private val pickupLat: String? = null,
    @b_2("pickup_long") private val pickupLong: String? = null,
    @b_2("trip_type") private val tripType: String? = null
)
