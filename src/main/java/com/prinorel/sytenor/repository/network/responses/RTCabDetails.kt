/*
 * Gson model of a cab and its driver, with the nested cab_type object parsed into RTCabType.
 */
package com.prinorel.sytenor.repository.network.responses

import com.google.gson.annotations.SerializedName as b_2

/**
 * Latitude, longitude and bearing are strings, so callers convert them before using them as
 * numbers.
 */
data class RTCabDetails(
    @b_2("id") var id: Int?,
    @b_2("cab_number") var cabNumber: String?,
    @b_2("registration_number") var registrationNumber: String?,
    @b_2("driver_name") var driverName: String?,
    @b_2("cab_type") var cabTypeDetails: RTCabType?,
    @b_2("model") var model: String?,
    @b_2("driver_mobile_number") var driverMobileNumber: String?,
    @b_2("latitude") var latitude: String?,
    @b_2("longitude") var longitude: String?,
    @b_2("bearing") var bearing: String?
)
