package com.prinorel.sytenor.repository.network.error

import serialization.JsonField

data class RTCommonErrorResponse(
    @JsonField("message")
    var message: String? = null,
    @JsonField("error")
    var commonError: RTCommonError? = null,
)
