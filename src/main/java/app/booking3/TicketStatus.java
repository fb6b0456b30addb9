/*
 * Four ticket states as plain constants, listed from OPEN to CLOSED.
 */
package app.booking3;

public enum TicketStatus {
    OPEN,
    IN_PROGRESS,
    REFUND_IN_PROGRESS,
    CLOSED
}
