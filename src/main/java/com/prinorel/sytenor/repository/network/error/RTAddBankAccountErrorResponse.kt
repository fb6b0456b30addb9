/*
 * Pairs a meesage string with RTAddBankAccountError detail; either may be null.
 */
package com.prinorel.sytenor.repository.network.error

import com.google.gson.annotations.SerializedName as b_2

data class RTAddBankAccountErrorResponse(

    @b_2("message")
    var meesage: String? = null,

    @b_2("error")
    var addBankAccountError: RTAddBankAccountError? = null

)
