/*
 * Pairs a text form with a value, both kept as nullable strings.
 */
package com.prinorel.sytenor.repository.network.responses

import com.google.gson.annotations.SerializedName as b_2

data class RTLegValues (
    @b_2("text")
    val text: String? = null,
    @b_2("value")
    val value: String? = null
)
