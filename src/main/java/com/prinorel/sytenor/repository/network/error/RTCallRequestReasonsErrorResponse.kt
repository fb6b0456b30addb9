/*
 * Wraps the error body for call-request reasons; its "error" object is parsed with the
 * booking-details error type.
 */
package com.prinorel.sytenor.repository.network.error

import com.google.gson.annotations.SerializedName as JsonField

internal data class RTCallRequestReasonsErrorResponse(@JsonField("message") var message: String? = null,
                                                      @JsonField("error") var callRequestReasonsError: RTBookingDetailsError? = null)
