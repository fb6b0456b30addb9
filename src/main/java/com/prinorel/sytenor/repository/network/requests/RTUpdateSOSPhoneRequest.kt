package com.prinorel.sytenor.repository.network.requests

import com.google.gson.annotations.SerializedName as b_2

// Update SOS Phone Request
data class RTUpdateSOSPhoneRequest(
    @b_2("sos_phone")
    private var sosPhone: String?,
)
