/*
 * Request body that reports a problem on a booking, with a subject and message; every field is
 * nullable and mutable.
 */
package com.prinorel.sytenor.repository.network.requests

import com.google.gson.annotations.SerializedName as b_2

data class RTReportProblemRequest(

    @b_2("booking_id")
    var bookingId: Int? = null,

    @b_2("subject")
    var subject: String? = null,

    @b_2("message")
    var message: String? = null
)
