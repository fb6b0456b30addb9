/*
 * Parses only the "common_error" list; unlike the other error classes here, it is not internal.
 */
package com.prinorel.sytenor.repository.network.error

import com.google.gson.annotations.SerializedName as JsonField

data class RTCommonError(
                                  @JsonField("common_error") var commonErrorList: List<RTErrorResponse>? = null
)
