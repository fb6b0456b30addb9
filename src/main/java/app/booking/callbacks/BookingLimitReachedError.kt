/*
 * Booking alert state with a settable, optional message; equality and hashCode depend only on
 * message, and a null message hashes to 0.
 */
package app.booking.callbacks

class BookingLimitReachedError : BookingAlertState {
    var message: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BookingLimitReachedError) return false
        if (message != other.message) return false
        return true
    }

    override fun hashCode(): Int {
        return message.hashCode()
    }

    override fun toString(): String {
        return "RTBookingLimitError(message=$message)"
    }
}
