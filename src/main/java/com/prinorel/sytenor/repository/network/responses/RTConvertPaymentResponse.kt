/*
 * Holds the reply to a payment conversion, read from JSON by Gson; keys missing from the JSON
 * leave fields null.
 */
package com.prinorel.sytenor.repository.network.responses

import com.google.gson.annotations.SerializedName as JsonField

/**
 * The JSON "status" value lands in the private message property.
 */
data class RTConvertPaymentResponse(@JsonField("status") private val message : String? = null,
                                    @JsonField("upi_amount_refund_message") val upiRefundMessage : String? = null)
