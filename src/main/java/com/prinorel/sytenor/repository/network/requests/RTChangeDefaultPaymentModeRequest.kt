package com.prinorel.sytenor.repository.network.requests

import s7.JsonField

class RTChangeDefaultPaymentModeRequest(
    @field:JsonField("payment_mode")
    private var paymentMode: String?
)
