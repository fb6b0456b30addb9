/*
 * Holds the amount paid through each payment channel, each one a nullable Double read from JSON.
 */
package com.prinorel.sytenor.repository.network.responses

import com.google.gson.annotations.SerializedName as b_2

data class RTPaymentPaidDetails(
    @field:b_2("cash") val cash: Double? = null,
    @field:b_2("calvelor_amount") val calveLorAmount: Double? = null,
    @field:b_2("paytm_amount") val paytmAmount: Double? = null
)
