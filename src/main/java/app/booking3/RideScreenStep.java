/*
 * Three screen steps in declaration order, from booking through confirming to in-progress.
 */
package app.booking3;

public enum RideScreenStep {
    BOOK_YOUR_RIDE,
    CONFIRM_YOUR_RIDE,
    IN_PROGRESS_OR_UPCOMING_BOOKING
}
