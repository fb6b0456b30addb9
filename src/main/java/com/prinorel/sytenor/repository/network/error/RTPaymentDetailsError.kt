/*
 * Maps the error lists of a payment-details response, with one nullable list per request field
 * plus a "common_error" list.
 */
package com.prinorel.sytenor.repository.network.error

import com.google.gson.annotations.SerializedName as b_2

data class RTPaymentDetailsError(

    @field:b_2("payment_api_type")
    val paymentApiType: List<RTErrorResponse>? = null,

    @field:b_2("city_id")
    val cityId: List<RTErrorResponse>? = null,

    @field:b_2("pickup_datetime")
    val pickUpDateTime: List<RTErrorResponse>? = null,

    @field:b_2("booking_type")
    val bookingType: List<RTErrorResponse>? = null,

    @field:b_2("package_type_slug")
    val packageTypeSlug: List<RTErrorResponse>? = null,

    @field:b_2("cab_types_id")
    val cabTypesId: List<RTErrorResponse>? = null,

    @field:b_2("trip_type")
    val tripType: List<RTErrorResponse>? = null,

    @field:b_2("booking_id")
    val bookingId: List<RTErrorResponse>? = null,

    @field:b_2("common_error")
    val commonError: List<RTErrorResponse>? = null
)
