/*
 * Holds one page of a paginated support-issue list, with its position and links to neighbouring
 * pages; only the issue list and the next-page link can be read from outside.
 */
package com.prinorel.sytenor.repository.network.responses

import com.google.gson.annotations.SerializedName as b_2

data class RTCategories(
    @b_2("current_page") private val currentPage: Int? = null,
    @b_2("data") private val data: List<RTSupportIssue>? = null,
    @b_2("first_page_url") private val firstPageUrl: String? = null,
    @b_2("from") private val from: Int? = null,
    @b_2("next_page_url") private val nextPageUrl: String? = null,
    @b_2("path") private val path: String? = null,
    @b_2("per_page") private val perPage: Int? = null,
    @b_2("prev_page_url") private val prevPageUrl: String? = null,
    @b_2("to") private val to: Int? = null
) {
    /** The next page's link, as the issue lists keep it (categoryName, categoryTitle). */
    val name: String? get() = nextPageUrl
    val title: String? get() = nextPageUrl

    /**
     * Returns null, not an empty list, when no data value was set.
     */
    fun getData(): List<RTSupportIssue>? {
        return data
    }

    fun getNextPageUrl(): String? {
        return nextPageUrl
    }
}
