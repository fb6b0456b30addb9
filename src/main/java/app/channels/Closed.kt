/*
 * Channel status that records an optional close cause; two Closed values are equal exactly when
 * their causes are equal.
 */
package app.channels

class Closed(val cause: Throwable?) : ChannelStatus() {
    override fun equals(other: Any?): Boolean = other is Closed && cause == other.cause
    /**
     * Kotlin's nullable hashCode gives 0 for a null cause, so causeless instances share one hash.
     */
    override fun hashCode(): Int = cause.hashCode()
    override fun toString(): String = "Closed($cause)"
}
