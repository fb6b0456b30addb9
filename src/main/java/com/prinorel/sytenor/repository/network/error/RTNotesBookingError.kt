package com.prinorel.sytenor.repository.network.error

import com.google.gson.annotations.SerializedName as JsonField

/**
 * Holds lists of form api errors for the notes and type fields
 */
data class RTNotesBookingError(
    @JsonField("notes")
    val notes: MutableList<RTErrorResponse>? = null,
    @JsonField("type")
    val type: MutableList<RTErrorResponse>? = null,
)
