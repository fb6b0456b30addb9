/*
 * Bundles trip coordinates, pick-up and return times, flow ids and payment mode for Gson to write
 * under snake_case keys.
 */
package com.prinorel.sytenor.repository.network.requests

import com.google.gson.annotations.SerializedName as JsonField

/**
 * The fields are private, but Gson still reads them by reflection. paymentMode has no default, so
 * every caller must pass it, even if only as null.
 */
data class RTOutStationPackageRequest (
    @JsonField("flow_id")
    private val flowId: String? = null,

    @JsonField("previous_flow_id")
    private val previousFlowId: String? = null,

    @JsonField("source_latitude")
    private val sourceLatitude: String? = null,

    @JsonField("source_longitude")
    private val sourceLongitude: String? = null,

    @JsonField("destination_latitude")
    private val destinationLatitude: String? = null,

    @JsonField("destination_longitude")
    private val destinationLongitude: String? = null,

    @JsonField("pick_up_datetime")
    private val pickUpDatetime: String? = null,

    @JsonField("return_by_datetime")
    private val returnByDatetime: String? = null,

    @JsonField("payment_mode")
    private val paymentMode: String?
)
