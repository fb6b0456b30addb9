/*
 * Describes a new drop-off point for an existing booking, bundling coordinates, address text,
 * suburb data and a fare-check response for Gson to serialize.
 */
package com.prinorel.sytenor.repository.network.requests

import com.prinorel.sytenor.repository.network.responses.RTCheckLocationAndFareResponse
import com.google.gson.annotations.SerializedName as b_2

/**
 * Coordinates are sent as strings, not numbers. fareCalculationDetails embeds a whole
 * RTCheckLocationAndFareResponse as a nested JSON object. dropOffSuburbComponents is List<Any>, so
 * Gson serializes each element by its runtime type.
 */
data class RTUpdateDropLocationRequest(
    @b_2("booking_id")
    private var bookingId: Int? = null,
    @b_2("drop_off_latitude")
    private var dropOffLatitude: String? = null,
    @b_2("drop_off_longitude")
    private var dropOffLongitude: String? = null,
    @b_2("fare_calculation_details")
    private var fareCalculationDetails: RTCheckLocationAndFareResponse? = null,
    @b_2("drop_off_suburb_components")
    private val dropOffSuburbComponents: List<Any>? = null,
    @b_2("drop_off_address")
    private var dropOffAddress: String? = null,
    @b_2("drop_off_suburb_id")
    private var dropOffSuburbId: Int? = null,
    @b_2("drop_off_address_fetched_from")
    private var dropOffAddressFetchedFrom: String? = null,
)
