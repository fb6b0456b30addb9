package com.prinorel.sytenor.repository.network.error

import json.JsonField

data class RTSendInvoiceErrorResponse(
    @field:JsonField("message") var message: String? = null,
    @field:JsonField("error") var invoiceError: RTSendInvoiceError? = null
)
