package com.prinorel.sytenor.repository.network.requests

import s7.b_2

// Update SOS Phone Request
data class RTUpdateSOSPhoneRequest(
    @b_2("sos_phone")
    private var sosPhone: String?,
)
