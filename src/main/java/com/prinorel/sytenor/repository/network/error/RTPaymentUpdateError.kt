/*
 * Carries the error lists of a payment-update response: booking_id and payment_mode field errors,
 * plus a common_error list, each null when absent.
 */
package com.prinorel.sytenor.repository.network.error

import com.google.gson.annotations.SerializedName as b_2

data class RTPaymentUpdateError(

    @field:b_2("booking_id")
    val bookingId: List<RTErrorResponse>? = null,

    @field:b_2("payment_mode")
    val paymentMode: List<RTErrorResponse>? = null,

    @field:b_2("common_error")
    val commonError: List<RTErrorResponse>? = null
)
