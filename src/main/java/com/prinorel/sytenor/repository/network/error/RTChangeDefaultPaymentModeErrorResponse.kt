package com.prinorel.sytenor.repository.network.error

import serialization.JsonField

internal data class RTChangeDefaultPaymentModeErrorResponse(@JsonField("message") val message: String? = null,
                                                            @JsonField("error") val defaultPaymentModeError: RTChangeDefaultPaymentModeError? = null)
