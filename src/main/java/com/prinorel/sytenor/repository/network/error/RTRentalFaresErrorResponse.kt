/*
 * Pairs the top-level message with the nested fares error object read from the key "error".
 */
package com.prinorel.sytenor.repository.network.error

import com.google.gson.annotations.SerializedName as JsonField

data class RTRentalFaresErrorResponse(
    @field:JsonField("message") var message: String? = null,
    @field:JsonField("error") var faresError: RTFaresError? = null
)
