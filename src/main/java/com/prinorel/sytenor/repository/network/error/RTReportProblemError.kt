/*
 * Holds per-field errors for subject, booking id and message. The message property here is a list
 * of errors, not text.
 */
package com.prinorel.sytenor.repository.network.error

import com.google.gson.annotations.SerializedName as JsonField

data class RTReportProblemError(
    @field:JsonField("subject") val subject: List<RTErrorResponse>? = null,
    @field:JsonField("booking_id") val bookingId: List<RTErrorResponse>? = null,
    @field:JsonField("message") val message: List<RTErrorResponse>? = null
)
