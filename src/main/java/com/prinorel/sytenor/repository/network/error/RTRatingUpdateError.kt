/*
 * Gson-mapped per-field errors from a rating update, one nullable list per submitted field.
 */
package com.prinorel.sytenor.repository.network.error

import com.google.gson.annotations.SerializedName as b_2

/**
 * Driver, cab and auto ratings have separate lists; var fields stay reassignable after parsing.
 */
data class RTRatingUpdateError(
    @b_2("booking_id") var bookingIdErrorList: List<RTErrorResponse>? = null,
    @b_2("rating") var ratingErrorList: List<RTErrorResponse>? = null,
    @b_2("driver_rating") var driverRatingErrorList: List<RTErrorResponse>? = null,
    @b_2("cab_rating") var cabRatingErrorList: List<RTErrorResponse>? = null,
    @b_2("auto_rating") var autoRatingErrorList: List<RTErrorResponse>? = null,
    @b_2("common_error") var commonErrorList: List<RTErrorResponse>? = null
)
