package core

/**
 * The booking just confirmed (its id) and the cashback message that came with it, kept app-wide
 * (RTApplication.pendingBookingStore) until the booking-success screen shows the message.
 */
class PendingBookingStore {
    var pendingBooking: Pair<Int, String?>? = null
}
