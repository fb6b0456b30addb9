/*
 * Wraps the list of rental fares together with a minimum amount, both of which may be absent
 * (null).
 */
package com.prinorel.sytenor.repository.network.responses

import com.google.gson.annotations.SerializedName as b_2

data class RTRentalFareResponse(
    @field:b_2("rental_fares")
    val rentalFares: List<RTRentalFare>?,

    @field:b_2("minimum_amount_for_calvelor")
    val minimumAmountForCalvelor: Int?
)
