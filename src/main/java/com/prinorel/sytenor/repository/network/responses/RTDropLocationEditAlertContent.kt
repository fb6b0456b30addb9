/*
 * Holds the title and body text of an alert about editing the drop location; both are nullable.
 */
package com.prinorel.sytenor.repository.network.responses

import com.google.gson.annotations.SerializedName as JsonField

data class RTDropLocationEditAlertContent(@JsonField("title") val title: String? = null,
                                          @JsonField("content") val content: String? = null)
