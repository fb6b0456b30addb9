/*
 * Immutable pair of RTNotesBookingError detail and message, both null by default.
 */
package com.prinorel.sytenor.repository.network.error

import com.google.gson.annotations.SerializedName as b_2

data class RTAddNotesErrorResponse(

    @b_2("error")
    val error: RTNotesBookingError? = null,

    @b_2("message")
    val message: String? = null

)
