/*
 * Request body for a rental booking review, where the aliased SerializedName annotation maps each
 * property to a snake_case JSON key; every field is nullable and defaults to null.
 */
package com.prinorel.sytenor.repository.network.requests

import com.prinorel.sytenor.repository.network.responses.RTRentalFare
import com.google.gson.annotations.SerializedName as b_2

/**
 * Coordinates and pickup time travel as strings, suburb components are untyped, the fare nests a
 * response-side RTRentalFare, and pickupSuburbId alone is var, so it can change after
 * construction.
 */
data class RTRentalReviewBookingRequest(

    @b_2("flow_id")
    val flowId: String?= null,

    @b_2("session_id")
    val sessionId: String? = null,

    @b_2("previous_flow_id")
    val previousFlowId: String? = null,

    @b_2("payment_mode")
    val paymentMode: String? = null,

    @b_2("latitude")
    val latitude: String? = null,

    @b_2("longitude")
    val longitude: String? = null,

    @b_2("pick_up_datetime")
    val pickUpDatetime: String? = null,

    @b_2("pickup_suburb_components")
    val pickupSuburbComponents: List<Any>? = null,

    @b_2("pickup_suburb_id")
    var pickupSuburbId: Int? = null,

    @b_2("rental_fare")
    val rentalFare: RTRentalFare? = null,

    @b_2("booking_for")
    val bookingFor: String?=null

)
