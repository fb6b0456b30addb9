package com.prinorel.sytenor.repository.network.requests

import com.google.gson.annotations.SerializedName as b_2

// Update Device Token Request
data class RTUpdateDeviceTokenRequest(
    @b_2("platform")
    private val platform: String? = null,
    @b_2("device_token")
    private val deviceToken: String? = null
)
