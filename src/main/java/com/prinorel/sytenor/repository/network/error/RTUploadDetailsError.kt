package com.prinorel.sytenor.repository.network.error

import s7.b_2

data class RTUploadDetailsError(
    @field:b_2("common_error") val commonError: List<RTErrorResponse>? = null
)
