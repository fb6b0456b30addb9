/*
 * Holds the rental package list and rental booking details that Gson decodes from one JSON reply.
 */
package com.prinorel.sytenor.repository.network.responses

import com.google.gson.annotations.SerializedName

/**
 * Both fields are nullable, so callers must null-check them.
 */
data class RTRentalPackageResponse(@SerializedName("rental_packages") val rentalPackages: List<RTRentalPackage>?,
                                   @SerializedName("rental_details") val rentalDetails: RTPackageBookingActionDetails?)
