/*
 * Gson reads an outstation alert error body: its message text and the nested per-field error
 * object.
 */
package com.prinorel.sytenor.repository.network.error

import com.google.gson.annotations.SerializedName as JsonField

data class RTOutStationAlertErrorResponse(
    @JsonField("message")
    var message: String? = null,
    @JsonField("error")
    var alertError: RTOutstationAlertError? = null
)
