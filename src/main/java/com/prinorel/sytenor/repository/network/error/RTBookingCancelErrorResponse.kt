/*
 * Pairs a cancel message with RTBookingCancelError detail; both mutable and null by default.
 */
package com.prinorel.sytenor.repository.network.error

import com.google.gson.annotations.SerializedName as b_2

data class RTBookingCancelErrorResponse(

    @b_2("message")
    var message: String? = null,

    @b_2("error")
    var bookingCancelError: RTBookingCancelError? = null

)
