package listeners

import com.prinorel.sytenor.repository.network.responses.RTBookingNotes

/** Implemented by the cab tracking screen: told when the booking, its amount or its notes change. */
interface CabTrackingListener {
    fun refreshBookingDetails()
    fun onAmountChanged(amount: Int?)
    fun onNotesUpdated(note: RTBookingNotes?)
}
