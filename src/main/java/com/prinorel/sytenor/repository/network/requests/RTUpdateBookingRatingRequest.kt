/*
 * Holds the ratings and question answers for one booking, which Gson turns into a request body
 * with snake_case keys.
 */
package com.prinorel.sytenor.repository.network.requests

import com.google.gson.annotations.SerializedName as b_2

/**
 * Driver, auto and cab each get a Float score and a QuestionDetail list. The properties are var,
 * so a caller can fill them in after construction.
 */
data class RTUpdateBookingRatingRequest(
    @b_2("booking_id")
    var bookingId: Int? = null,
    @b_2("driver_rating")
    var driverRating: Float? = null,
    @b_2("auto_rating")
    var autoRating: Float? = null,
    @b_2("cab_rating")
    var cabRating: Float? = null,
    @b_2("driver_rating_questions")
    var driverRatingQuestions: List<QuestionDetail>? = null,
    @b_2("auto_rating_questions")
    var autoRatingQuestions: List<QuestionDetail>? = null,
    @b_2("cab_rating_questions")
    var cabRatingQuestions: List<QuestionDetail>? = null
)
