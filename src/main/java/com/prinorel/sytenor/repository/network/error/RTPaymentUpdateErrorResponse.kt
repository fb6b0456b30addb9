package com.prinorel.sytenor.repository.network.error

import s7.b_2

data class RTPaymentUpdateErrorResponse(

    @field:b_2("message")
    val message: String? = null,

    @field:b_2("error")
    val paymentUpdateError: RTPaymentUpdateError? = null
)
