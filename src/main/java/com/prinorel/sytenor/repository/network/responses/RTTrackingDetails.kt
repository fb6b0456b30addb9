/*
 * Gson model for one tracked booking: its identifiers, status, cab and driver details, arrival
 * estimate and whether the cab has reached.
 */
package com.prinorel.sytenor.repository.network.responses

import com.google.gson.annotations.SerializedName

data class RTTrackingDetails(
    @SerializedName("booking_id")
    val bookingId: Int? = null,
    @SerializedName("booking_status")
    val bookingStatus: String? = null,
    @SerializedName("cab_arrival_estimate")
    val cabArrivalEstimate: Int? = 0,
    @SerializedName("cab_registration_number")
    val cabRegistrationNumber: String? = null,
    @SerializedName("driver_photo")
    val driverPhoto: String? = null,
    @SerializedName("package")
    val bookingPackages: String? = null,
    @SerializedName("is_cab_reached")
    val isCabReached: Boolean = false,
    @SerializedName("cab_type")
    val cabType: String? = null
)
