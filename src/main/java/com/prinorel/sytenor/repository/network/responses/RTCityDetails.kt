/*
 * Pairs a nullable city id and name, with no defaults and no public getters.
 */
package com.prinorel.sytenor.repository.network.responses

import com.google.gson.annotations.SerializedName as b_2

data class RTCityDetails (
    @b_2("id") private var id: Int?,
    @b_2("name") private var name: String?
)
