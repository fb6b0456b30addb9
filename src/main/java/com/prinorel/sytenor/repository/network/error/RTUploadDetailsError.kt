/*
 * Carries only the "common_error" list, which is null when the JSON lacks that key.
 */
package com.prinorel.sytenor.repository.network.error

import com.google.gson.annotations.SerializedName as b_2

data class RTUploadDetailsError(
    @field:b_2("common_error") val commonError: List<RTErrorResponse>? = null
)
