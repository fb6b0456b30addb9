/*
 * Lists three booking sources: personal, others and manual.
 */
package app.booking3;

public enum BookingSourceEnum {
    PERSONAL, OTHERS, MANUAL
}
