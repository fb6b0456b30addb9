/*
 * Holds the errors for changing the default payment mode: one list under "payment_mode" and one
 * under "common_error".
 */
package com.prinorel.sytenor.repository.network.error

import com.google.gson.annotations.SerializedName as JsonField

internal data class RTChangeDefaultPaymentModeError(
                                                    @JsonField("payment_mode") val paymentMode: List<RTErrorResponse>? = null,
                                                    @JsonField("common_error") val commonError: List<RTErrorResponse>? = null
)
