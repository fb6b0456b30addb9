/*
 * Gson-mapped load-money error body: a top-level message and a nested error object.
 */
package com.prinorel.sytenor.repository.network.error

import com.google.gson.annotations.SerializedName as b_2

data class RTPaytmLoadMoneyErrorResponse(
    @b_2("message") val message: String? = null,
    @b_2("error") val paytmLoadMoneyError: RTPaytmLoadMoneyError? = null)
