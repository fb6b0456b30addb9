/*
 * Holds the fare details for one cab type from a network response, with every field nullable so
 * that a missing JSON key leaves it null.
 */
package com.prinorel.sytenor.repository.network.responses

import com.google.gson.annotations.SerializedName

/**
 * additionalFareDetails is typed List<Any?>, so Gson fills it with generic values such as maps,
 * strings or doubles, and callers must cast them. The two low-balance amounts come with a shared
 * title and alert text.
 */
data class RTRouteFareDetails(
    @SerializedName("cab_type_id")
    val cabTypeId: Int? = null,
    @SerializedName("common_error") val commonRouteFareError: RTCommonMessageResponse? = null,
    @SerializedName("fare") val fare: RTRouteFare? = null,
    @SerializedName("dynamic_surge") val dynamicSurge: Double? = null,
    @SerializedName("additional_fare_details") val additionalFareDetails: List<Any?>? = null,
    @SerializedName("red_wallet_low_balance") val calveLorLowBalance: Double? = null,
    @SerializedName("paytm_low_balance") val paytmLowBalance: Double? = null,
    @SerializedName("low_balance_title") val lowBalanceTitle: String? = null,
    @SerializedName("low_balance_alert_text") val lowBalanceAlertText: String? = null,
)
