package com.prinorel.sytenor.repository.network.responses

import com.google.gson.annotations.SerializedName as b_2

data class RTSmartlookStatusResponse (
    @field:b_2("is_smartlook_enabled")
    val isSmartlookEnabled: Boolean = false
)
