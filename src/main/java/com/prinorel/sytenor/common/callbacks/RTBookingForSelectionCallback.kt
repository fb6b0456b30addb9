package com.prinorel.sytenor.common.callbacks

/**
 * A screen that hosts BookingForFragment as its child and is told whom the ride is booked for
 * (the other person's number and name, and "personal"/"others").
 */
interface RTBookingForSelectionCallback {
    fun onBookingForSelected(otherNumber: String?, otherName: String?, selectedBookingFor: String)

    /** The booking-for dialog was closed (BookingForFragment.onDismiss); nothing to do unless the screen overrides it. */
    fun onBookingForDismissed() {}
}
