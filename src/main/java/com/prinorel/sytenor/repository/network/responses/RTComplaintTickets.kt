/*
 * Holds one page of complaint tickets plus paging data such as page numbers, item range and total;
 * callers can read only the complaints and the next-page link.
 */
package com.prinorel.sytenor.repository.network.responses

import com.google.gson.annotations.SerializedName as b_2

/**
 * No parameter has a default, so every field must be supplied when this is built.
 */
data class RTComplaintTickets(
    @b_2("current_page") private val currentPage: Int?,
    @b_2("data") private val complaints: List<RTComplaints>?,
    @b_2("from") private val from: Int?,
    @b_2("last_page") private val lastPage: Int?,
    @b_2("next_page_url") private val nextPageUrl: String?,
    @b_2("per_page") private val perPage: Int?,
    @b_2("prev_page_url") private val prevPageUrl: String?,
    @b_2("to") private val to: Int?,
    @b_2("total") private val total: Int?
) {

    fun getComplaints(): List<RTComplaints>? {
        return complaints
    }

    fun getNextPageUrl(): String? {
        return nextPageUrl
    }
}
