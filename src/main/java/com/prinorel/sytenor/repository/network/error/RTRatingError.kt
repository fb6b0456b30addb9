/*
 * Gson-mapped rating errors: a list for "type" and one for "common_error", each nullable.
 */
package com.prinorel.sytenor.repository.network.error

import com.google.gson.annotations.SerializedName as b_2

data class RTRatingError(
    @b_2("type") var typeErrorList: List<RTErrorResponse>? = null,
    @b_2("common_error") var commonErrorList: List<RTErrorResponse>? = null
)
