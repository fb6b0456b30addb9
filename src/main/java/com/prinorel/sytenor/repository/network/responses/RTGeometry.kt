package com.prinorel.sytenor.repository.network.responses

import com.google.gson.annotations.SerializedName

data class RTGeometry(
    @SerializedName("location") var location: RTLocation? = null
)
