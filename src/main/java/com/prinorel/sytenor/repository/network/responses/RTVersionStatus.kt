package com.prinorel.sytenor.repository.network.responses

import s7.b_2

data class RTVersionStatus(
    @b_2("status") var status: String? = null,
    @b_2("message") var message: String? = null
)
