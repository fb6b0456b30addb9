/*
 * Lists two kinds of note, a booking note or a complaint.
 */
package app.booking3;

public enum NoteType {
    BOOKING_NOTE, COMPLAINTS
}
