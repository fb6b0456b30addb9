/*
 * Wraps the cancel reasons of a response, given as BookingCancelReason items, and a message.
 */
package com.prinorel.sytenor.repository.network.responses

import com.google.gson.annotations.SerializedName as b_2

data class RTCancelReasonsResponse(
    @b_2("message") private val message: String? = null,
    @b_2("cancel_reasons") val cancelReason: List<BookingCancelReason>? = null
)
