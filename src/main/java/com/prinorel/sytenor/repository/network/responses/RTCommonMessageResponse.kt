/*
 * Wraps a single optional message string, which is null unless one is given.
 */
package com.prinorel.sytenor.repository.network.responses

import com.google.gson.annotations.SerializedName as b_2

data class RTCommonMessageResponse(
    @b_2("message") private val message: String? = null,
) {
    fun getMessage(): String? {
        return message
    }
}
