/*
 * Per-field error lists for adding a bank account; each list is nullable and defaults to null when
 * absent.
 */
package com.prinorel.sytenor.repository.network.error

import com.google.gson.annotations.SerializedName as b_2

data class RTAddBankAccountError(

    @b_2("name")
    var name: List<RTErrorResponse>? = null,

    @b_2("ifsc")
    var ifsc: List<RTErrorResponse>? = null,

    @b_2("account_number")
    var accountNumber: List<RTErrorResponse>? = null,

    @b_2("common_error")
    var commonError: List<RTErrorResponse>? = null

)
