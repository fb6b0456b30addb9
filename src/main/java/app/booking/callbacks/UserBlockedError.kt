/*
 * Booking alert whose settable message alone decides equality and hashCode, with null hashing to
 * 0; toString labels it RTBookingUserBlockAlertError.
 */
package app.booking.callbacks

class UserBlockedError: BookingAlertState {
    var message: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserBlockedError) return false
        if (message != other.message) return false
        return true
    }

    override fun hashCode(): Int {
        return message.hashCode()
    }

    override fun toString(): String {
        return "RTBookingUserBlockAlertError(message=$message)"
    }
}
