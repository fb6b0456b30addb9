package com.prinorel.sytenor.repository.network.responses

import s7.b_2

data class RTCabTrackingResponse(
        @b_2("cabNo") private var cabNo: String? = null,
        @b_2("location_data") var locationDataList: List<RTLocationData>? = null,
)
