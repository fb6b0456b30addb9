/*
 * Gson-mapped rating-update error body: a message plus per-field errors under "error".
 */
package com.prinorel.sytenor.repository.network.error

import com.google.gson.annotations.SerializedName as b_2

data class RTRatingUpdateErrorResponse(
    @b_2("message") var message: String? = null,
    @b_2("error") var ratingUpdateError: RTRatingUpdateError? = null)
