package com.prinorel.sytenor.common.callbacks

import com.prinorel.sytenor.repository.network.responses.RTBookingNotes

/** Receives the notes saved from the driver note dialogs of a booking. */
interface RTBookingNotesSavedCallback {
    fun saveBookingNotes(bookingNotes: RTBookingNotes)
}
