package com.prinorel.sytenor.repository.network.requests

import json.JsonField

data class RTVerifyAddPaytmOTPRequest(
    @field:JsonField("otp") private val otp: String? = null,
    @field:JsonField("state") private val state: String? = null
)
