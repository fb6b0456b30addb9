package com.prinorel.sytenor.repository.network.error

import serialization.JsonField

data class RTOutStationAlertErrorResponse(
    @JsonField("message")
    var message: String? = null,
    @JsonField("error")
    var alertError: RTOutstationAlertError? = null
)
