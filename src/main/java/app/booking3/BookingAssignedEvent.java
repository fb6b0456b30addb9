/*
 * Immutable event that carries a single string label given at construction.
 */
package app.booking3;

public final class BookingAssignedEvent {
    public final String label;

    public BookingAssignedEvent(String label) {
        this.label = label;
    }
}
