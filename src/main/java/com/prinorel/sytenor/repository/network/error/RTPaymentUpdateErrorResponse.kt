/*
 * Top-level payment-update error body, holding the message text and the field errors nested under
 * "error".
 */
package com.prinorel.sytenor.repository.network.error

import com.google.gson.annotations.SerializedName as b_2

data class RTPaymentUpdateErrorResponse(

    @field:b_2("message")
    val message: String? = null,

    @field:b_2("error")
    val paymentUpdateError: RTPaymentUpdateError? = null
)
