package com.prinorel.sytenor.repository.network.responses

import com.google.gson.annotations.SerializedName as b_2

data class RTStopLocationDetails(
    @b_2("stop_address") var stopAddress: String? = null,
    @b_2("stop_address_lat") var stopAddressLat: String? = null,
    @b_2("stop_address_long") var stopAddressLong: String? = null
)
