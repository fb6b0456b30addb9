package com.prinorel.sytenor.repository.network.responses

import qe.b_2

data class RTSmartlookStatusResponse (
    @field:b_2("is_smartlook_enabled")
    val isSmartlookEnabled: Boolean = false
)
