/*
 * Describes one rating question parsed from JSON, plus a selection flag and remarks.
 */
package com.prinorel.sytenor.repository.network.responses

import com.google.gson.annotations.SerializedName as b_2

data class RatingQuestion(@b_2("id") val id: Int? = null,
                          @b_2("rating") val rating: Int? = null,
                          @b_2("type") val type: String? = null,
                          @b_2("question") val question: String? = null,
                          @b_2("with_remarks") val withRemarks: Int? = null,
                          var isChecked: Boolean = false,
                          val remarks: String? = null)
