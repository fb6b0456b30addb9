package com.prinorel.sytenor.repository.network.error

import serialization.JsonField

internal data class RTBookingDetailsErrorResponse(@JsonField("message") var message: String? = null,
                                                  @JsonField("error") var bookingDetailsError: RTBookingDetailsError? = null)
