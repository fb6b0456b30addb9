/*
 * Holds one call-request reason read from JSON; isChecked and customReason have no serialized
 * name.
 */
package com.prinorel.sytenor.repository.network.responses

import com.google.gson.annotations.SerializedName as b_2

data class RTCallRequestReason(
    @b_2("id") val id: Int? = null,
    @b_2("name") val name: String? = null,
    @b_2("type") val type: String? = null,
    var isChecked: Boolean = false,
    var customReason: String? = null
)
