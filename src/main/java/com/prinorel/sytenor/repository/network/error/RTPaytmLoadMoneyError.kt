package com.prinorel.sytenor.repository.network.error

import s7.b_2

data class RTPaytmLoadMoneyError(

    @field:b_2("ORDER_ID")
    var orderId: List<RTErrorResponse>? = null
)
