package listeners

import com.prinorel.sytenor.common.callbacks.RTBookingNotesSavedCallback
import com.prinorel.sytenor.repository.network.responses.RTBookingNotes

/**
 * Implemented by the cab tracking screen: told when the booking, its amount or its notes change. The notes saved in
 * the driver note dialogs it opens reach it as their RTBookingNotesSavedCallback.
 */
interface CabTrackingListener : RTBookingNotesSavedCallback {
    fun refreshBookingDetails()
    fun onAmountChanged(amount: Int?)
    fun onNotesUpdated(note: RTBookingNotes?)

    override fun saveBookingNotes(bookingNotes: RTBookingNotes) = onNotesUpdated(bookingNotes)
}
