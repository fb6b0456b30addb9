/*
 * Wraps the cancel-reasons error body, also parsing its "error" object with the booking-details
 * error type.
 */
package com.prinorel.sytenor.repository.network.error

import com.google.gson.annotations.SerializedName as JsonField

internal data class RTCancelReasonsErrorResponse(@JsonField("message") var message: String? = null,
                                                 @JsonField("error") var cancelReasonsError: RTBookingDetailsError? = null)
