/*
 * Holds the error list that Gson reads from the uppercase ORDER_ID key.
 */
package com.prinorel.sytenor.repository.network.error

import com.google.gson.annotations.SerializedName as b_2

data class RTPaytmLoadMoneyError(

    @field:b_2("ORDER_ID")
    var orderId: List<RTErrorResponse>? = null
)
