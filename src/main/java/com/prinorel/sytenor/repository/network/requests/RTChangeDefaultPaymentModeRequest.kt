/*
 * Single-field payment mode body whose private field is readable only through Gson's reflection.
 */
package com.prinorel.sytenor.repository.network.requests

import com.google.gson.annotations.SerializedName as JsonField

class RTChangeDefaultPaymentModeRequest(
    @field:JsonField("payment_mode")
    private var paymentMode: String?
)
