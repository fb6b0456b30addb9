package com.prinorel.sytenor.repository.network.responses

import com.google.gson.annotations.SerializedName

data class RTSteps(
    @SerializedName("polyline") val polyline: RTOverviewPolyline? = null
)
