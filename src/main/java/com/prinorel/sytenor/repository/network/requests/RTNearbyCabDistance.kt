/*
 * Pairs a cab id with its distance, kept as a string, and duration as an integer.
 */
package com.prinorel.sytenor.repository.network.requests

import com.google.gson.annotations.SerializedName as b_2

data class RTNearbyCabDistance (

    @b_2("id")
    var cabId : Int?,

    @b_2("distance_value")
    var distanceValue : String?,

    @b_2("duration_value")
    var durationValue : Int?

)
