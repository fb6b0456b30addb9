/*
 * Per-field errors for an issue request: category_id problems and common_error entries, each null
 * when absent.
 */
package com.prinorel.sytenor.repository.network.error

import com.google.gson.annotations.SerializedName

data class RTIssueError(
    @SerializedName("category_id")
    val categoryId: List<RTErrorResponse>? = null,
    @SerializedName("common_error")
    val commonError: List<RTErrorResponse>? = null
)
