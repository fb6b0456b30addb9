package com.prinorel.sytenor.common.callbacks

/**
 * A screen that hosts BookingForFragment as its child and is told whom the ride is booked for
 * (the other person's number and name, and "personal"/"others").
 */
interface RTBookingForSelectionCallback {
    fun onBookingForSelected(otherNumber: String?, otherName: String?, selectedBookingFor: String)
}
