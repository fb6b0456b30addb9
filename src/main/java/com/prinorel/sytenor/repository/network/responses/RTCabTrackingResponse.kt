/*
 * Carries a cab number and its list of location points from a tracking response.
 */
package com.prinorel.sytenor.repository.network.responses

import com.google.gson.annotations.SerializedName as b_2

data class RTCabTrackingResponse(
        @b_2("cabNo") private var cabNo: String? = null,
        @b_2("location_data") var locationDataList: List<RTLocationData>? = null,
)
