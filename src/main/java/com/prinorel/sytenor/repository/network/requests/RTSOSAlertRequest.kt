/*
 * Carries an SOS alert as JSON: a booking id, a position given as string coordinates, and the
 * trigger time as a string.
 */
package com.prinorel.sytenor.repository.network.requests

import com.google.gson.annotations.SerializedName as b_2

data class RTSOSAlertRequest(
    @b_2("booking_id") private val bookingId: Int? = null,
    @b_2("latitude") private val latitude: String? = null,
    @b_2("longitude") private val longitude: String? = null,
    @b_2("triggered_at") private val triggeredAt: String? = null
)
