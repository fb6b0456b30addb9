package com.prinorel.sytenor.repository.network.error

import s7.b_2

data class RTUpdateSOSError(
    @field:b_2("sos_phone") val sosPhoneErrors: List<RTErrorResponse>? = null
)
