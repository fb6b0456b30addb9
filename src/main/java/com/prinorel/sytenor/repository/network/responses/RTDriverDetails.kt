/*
 * Holds a driver's profile fields and an optional nested vaccination status, read from JSON.
 */
package com.prinorel.sytenor.repository.network.responses

import com.google.gson.annotations.SerializedName as JsonField

/**
 * Only vaccinationStatus has a default. Kotlin callers must pass the other five arguments
 * explicitly, even when they are null.
 */
data class RTDriverDetails(@JsonField("id") var id: Int?,
                           @JsonField("name") var name: String?,
                           @JsonField("driver_id") var driverId: String?,
                           @JsonField("photo") var photo: String?,
                           @JsonField("rating") var rating: Double?,
                           @JsonField("vaccination_status") var vaccinationStatus: RTVaccinationStatus? = null
)
