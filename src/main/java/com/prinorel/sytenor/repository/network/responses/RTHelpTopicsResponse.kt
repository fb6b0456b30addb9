/*
 * Groups a page of help topics and a page of sub-topics with a topic id, each null by default.
 */
package com.prinorel.sytenor.repository.network.responses

import com.google.gson.annotations.SerializedName as JsonField

data class RTHelpTopicsResponse(
    @field:JsonField("help_topics") val topics: RTHelpDetails? = null,
    @field:JsonField("help_sub_topics") val subTopics: RTHelpDetails? = null,
    @field:JsonField("topic_id") val topicId: Int? = null
)
