package com.prinorel.sytenor.repository.network.error

import serialization.JsonField

internal data class RTCallRequestReasonsErrorResponse(@JsonField("message") var message: String? = null,
                                                      @JsonField("error") var callRequestReasonsError: RTBookingDetailsError? = null)
