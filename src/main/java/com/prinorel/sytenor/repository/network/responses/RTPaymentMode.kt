/*
 * Pairs a payment method's slug with its display value; both stay null when absent.
 */
package com.prinorel.sytenor.repository.network.responses

import com.google.gson.annotations.SerializedName

data class RTPaymentMode(
    @SerializedName("slug")
    var slug: String? = null,
    @SerializedName("display_value")
    var displayValue: String? = null
)
