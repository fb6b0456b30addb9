/*
 * Holds invoice-send validation errors: Gson fills the email and common lists from their JSON
 * keys, leaving absent keys null.
 */
package com.prinorel.sytenor.repository.network.error

import com.google.gson.annotations.SerializedName as JsonField

data class RTSendInvoiceError(
    @field:JsonField("email") var emailErrorList: List<RTErrorResponse>? = null,
    @field:JsonField("common_error") var commonErrorList: List<RTErrorResponse>? = null
)
