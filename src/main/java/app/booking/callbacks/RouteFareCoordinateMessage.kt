/*
 * Immutable booking alert with an optional message; instances with equal messages are equal, and
 * toString labels it RTBookingSameDropLocationError.
 */
package app.booking.callbacks

class RouteFareCoordinateMessage(
    val message: String?
) : BookingAlertState {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RouteFareCoordinateMessage) return false
        if (message != other.message) return false
        return true
    }

    override fun hashCode(): Int {
        return message.hashCode()
    }

    override fun toString(): String {
        return "RTBookingSameDropLocationError(message=$message)"
    }

}
