/*
 * Holds outstation packages from the server, plus a location override, booking action details and
 * an optional message.
 */
package com.prinorel.sytenor.repository.network.responses

import com.google.gson.annotations.SerializedName as b_2

/**
 * Only message has a default.
 */
data class RTOutStationPackagesResponse(
    @b_2("outstation_packages")
    val outstationPackages: List<RTOutstationPackages>?,
    @b_2("location_override")
    val locationOverride: RTLocationOverride,
    @b_2("outstation_details")
    val outstationDetails :RTPackageBookingActionDetails?,
    @b_2("message")
    val message: String? = null
)
