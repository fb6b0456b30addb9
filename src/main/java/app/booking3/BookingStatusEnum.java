/*
 * Lists non-package, outstation package and rental package as three booking statuses.
 */
package app.booking3;

public enum BookingStatusEnum {
    NON_PACKAGE, OUTSTATION_PACKAGE, RENTAL_PACKAGE
}
