/*
 * Fifteen cab kinds as bare constants with no fields, ordinals following declaration order.
 */
package app.booking3;

public enum CabType {
    SEDAN,
    AUTO,
    HATCHBACK,
    GOTAXI,
    MINI,
    MICRO,
    OUTSTATION_PACKAGE,
    RENTAL_PACKAGE,
    PINK,
    TAXIRED,
    SYTENOR,
    INNOVA,
    XYLO,
    SUV,
    SUVPLUS
}
