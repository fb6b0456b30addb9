/*
 * Describes one page of help entries: the page's items sit in data, with page numbers, item range
 * and neighbouring page links beside them.
 */
package com.prinorel.sytenor.repository.network.responses

import com.google.gson.annotations.SerializedName as JsonField

/**
 * prevPageUrl is typed Any? rather than String?, so callers must check its type before using it.
 */
data class RTHelpDetails(
    @field:JsonField("current_page") val currentPage: Int? = null,
    @field:JsonField("data") val data: List<RTHelpData>? = null,
    @field:JsonField("first_page_url") val firstPageUrl: String? = null,
    @field:JsonField("from") val from: Int? = null,
    @field:JsonField("last_page") val lastPage: Int? = null,
    @field:JsonField("next_page_url") val nextPageUrl: String? = null,
    @field:JsonField("path") val path: String? = null,
    @field:JsonField("per_page") val perPage: Int? = null,
    @field:JsonField("prev_page_url") val prevPageUrl: Any? = null,
    @field:JsonField("to") val to: Int? = null
)
