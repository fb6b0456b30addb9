package com.prinorel.sytenor.repository.network.responses

import com.google.gson.annotations.SerializedName as b_2

data class RTFeature(
    @b_2("icon") var icon: String? = null,
    @b_2("name") var name: String? = null
)
