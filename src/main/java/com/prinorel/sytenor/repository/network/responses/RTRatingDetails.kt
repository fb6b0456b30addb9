/*
 * Holds the rating left on one booking, read from JSON: an overall score, a comment, and separate
 * cab and driver scores.
 */
package com.prinorel.sytenor.repository.network.responses

import com.google.gson.annotations.SerializedName as b_2

data class RTRatingDetails(@b_2("id") var id: Int?,
                           @b_2("booking_id")var bookingId: Int?,
                           @b_2("rating")var rating: Float?,
                           @b_2("comment")var comment: String?,
                            @b_2("cab_rating")var cabRating: Float?,
                            @b_2("driver_rating")var driverRating: Float?
)
