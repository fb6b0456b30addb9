/*
 * Maps one page of a paginated booking list, with page counters and links beside the page's items.
 */
package com.prinorel.sytenor.repository.network.responses

import com.google.gson.annotations.SerializedName as b_2

/**
 * Items under the data key are read into dataList.
 */
data class RTBookings(
    @b_2("total") var total: Int? = null,
    @b_2("per_page") var perPage: Int? = null,
    @b_2("current_page") var currentPage: Int? = null,
    @b_2("last_page") var lastPage: Int? = null,
    @b_2("next_page_url") var nextPageUrl: String? = null,
    @b_2("prev_page_url") var prevPageUrl: String? = null,
    @b_2("from") var from: String? = null,
    @b_2("to") var to: String? = null,
    @b_2("data") var dataList: List<RTBookingResponse>? = null
)
