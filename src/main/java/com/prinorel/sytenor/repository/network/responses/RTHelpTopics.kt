/*
 * Pairs a help topic's numeric id with its title text, both nullable.
 */
package com.prinorel.sytenor.repository.network.responses

import com.google.gson.annotations.SerializedName as JsonField

data class RTHelpTopics(
    @field:JsonField("id") val Id: Int? = null,
    @field:JsonField("topic") val topic: String? = null
)
