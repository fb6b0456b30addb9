/*
 * Wraps an invoice-send error body: a top-level message plus the nested "error" object parsed as
 * RTSendInvoiceError.
 */
package com.prinorel.sytenor.repository.network.error

import com.google.gson.annotations.SerializedName as JsonField

data class RTSendInvoiceErrorResponse(
    @field:JsonField("message") var message: String? = null,
    @field:JsonField("error") var invoiceError: RTSendInvoiceError? = null
)
