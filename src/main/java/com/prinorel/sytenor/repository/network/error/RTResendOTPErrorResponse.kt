package com.prinorel.sytenor.repository.network.error

import json.JsonField

data class RTResendOTPErrorResponse(
    @field:JsonField("message") var message: String? = null,
    @field:JsonField("error") var resendOTPError: RTResendOTPError? = null
)
