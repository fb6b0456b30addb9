/*
 * Wraps the default-payment-mode error body; unlike most wrappers beside it, both properties are
 * read-only after parsing.
 */
package com.prinorel.sytenor.repository.network.error

import com.google.gson.annotations.SerializedName as JsonField

internal data class RTChangeDefaultPaymentModeErrorResponse(@JsonField("message") val message: String? = null,
                                                            @JsonField("error") val defaultPaymentModeError: RTChangeDefaultPaymentModeError? = null)
