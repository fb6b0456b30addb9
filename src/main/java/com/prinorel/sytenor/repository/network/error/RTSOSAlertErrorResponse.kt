package com.prinorel.sytenor.repository.network.error

import com.google.gson.annotations.SerializedName as JsonField

/**
 * RTSOSAlertErrorResponse data class used to handle the error response of an SOS alert.
 * */
data class RTSOSAlertErrorResponse(
    @field:JsonField("message") var message: String? = null,
    @field:JsonField("error") var sosAlertError: RTSOSAlertError? = null
)
