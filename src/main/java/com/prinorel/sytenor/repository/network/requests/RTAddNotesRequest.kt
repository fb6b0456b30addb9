/*
 * Carries a note's text and a type string as a two-field Gson request body.
 */
package com.prinorel.sytenor.repository.network.requests

import com.google.gson.annotations.SerializedName as JsonField

data class RTAddNotesRequest(
    @JsonField("notes")
    val notes: String? = null,
    @JsonField("type")
    val type: String? = null,
)
