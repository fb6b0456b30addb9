/*
 * Gson-mapped page of transaction statements; only nextUrl and statement are publicly readable,
 * while status, message and the other URLs stay private.
 */
package com.prinorel.sytenor.repository.network.responses

import com.google.gson.annotations.SerializedName as b_2

data class RTCalveLorTransactionHistoryResponse(
    @b_2("status") private var status: String?=null,
    @b_2("message") private var message: String?=null,
    @b_2("current_url") private var currentUrl: String?=null,
    @b_2("previous_url") private var previousUrl: String?=null,
    @b_2("next_url") var nextUrl: String?=null,
    @b_2("statement") var statement: List<RTStatement?>?=null
)
