/*
 * Describes one cab type by id, name and short name, mapped from JSON keys.
 */
package com.prinorel.sytenor.repository.network.responses

import com.google.gson.annotations.SerializedName as b_2

data class RTCabType(
    @b_2("id") var id: Int?,
    @b_2("cab_type") var cabType: String?,
    @b_2("short_name") private var shortName: String?
)
