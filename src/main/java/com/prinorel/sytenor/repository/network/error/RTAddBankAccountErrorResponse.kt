/*
 * Pairs a meesage string with RTAddBankAccountError detail; either may be null.
 */
package com.prinorel.sytenor.repository.network.error

import s7.b_2

data class RTAddBankAccountErrorResponse(

    @b_2("message")
    var meesage: String? = null,

    @b_2("error")
    var addBankAccountError: RTAddBankAccountError? = null

)
