/*
 * Immutable booking alert whose optional message alone decides equality and hashing; toString
 * labels it RTBookingSameStopLocationError.
 */
package app.booking.callbacks

class RouteFareMessage(
    val message: String?
) : BookingAlertState {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RouteFareMessage) return false
        if (message != other.message) return false
        return true
    }

    override fun hashCode(): Int {
        return message.hashCode()
    }

    override fun toString(): String {
        return "RTBookingSameStopLocationError(message=$message)"
    }
}
