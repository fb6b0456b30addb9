/*
 * Holds the booking notes that Gson parses from the "notes" key.
 */
package com.prinorel.sytenor.repository.network.responses

import com.google.gson.annotations.SerializedName

data class RTAddNotesResponse(
    @SerializedName("notes")
    val notes: RTBookingNotes? = null
)
