/*
 * Two booking kinds with no fields; their ordinals follow declaration order.
 */
package app.booking3;

public enum BookingType {
    RIDE_NOW,
    RIDE_LATER
}
