/*
 * Holds a booking's text note and voice note, each an optional string from JSON.
 */
package com.prinorel.sytenor.repository.network.responses

import com.google.gson.annotations.SerializedName

data class RTBookingNotes(
    @SerializedName("text_note")
    val textNote: String? = null,
    @SerializedName("voice_note")
    val voiceNote: String? = null
)
