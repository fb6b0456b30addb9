/*
 * Carries one help entry (topic, sub-topic and body text) keyed by id, with every field nullable
 * and null by default.
 */
package com.prinorel.sytenor.repository.network.responses

import com.google.gson.annotations.SerializedName as JsonField

data class RTHelpData(
    @field:JsonField("id") val id: Int? = null,
    @field:JsonField("help_topic") val topic: String? = null,
    @field:JsonField("help_sub_topic") val subTopic: String? = null,
    @field:JsonField("body") val body: String? = null
)
