package com.prinorel.sytenor.repository.network.requests

import s7.b_2

data class RTLoginRequest(
    @b_2("phone")
    var phone : String?
)
