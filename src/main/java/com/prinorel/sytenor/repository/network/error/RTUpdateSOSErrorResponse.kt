package com.prinorel.sytenor.repository.network.error

import s7.b_2

data class RTUpdateSOSErrorResponse(
    @field:b_2("message") var message: String? = null,
    @field:b_2("error") var updateSOSError: RTUpdateSOSError? = null
)
