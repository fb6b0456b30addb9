package com.prinorel.sytenor.repository.network.responses

import com.google.gson.annotations.SerializedName as b_2

data class RTSupportIssue(
    @b_2("id") var id: Int? = null,
    @b_2("name") var name: String? = null
)
