package com.prinorel.sytenor.repository.network.responses

import s7.JsonField

data class RTConvertPaymentResponse(@JsonField("status") private val message : String? = null,
                                    @JsonField("upi_amount_refund_message") val upiRefundMessage : String? = null)
