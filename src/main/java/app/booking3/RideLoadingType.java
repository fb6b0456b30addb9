/*
 * Holds a single PROGRESS constant; no fields or methods are declared.
 */
package app.booking3;

public enum RideLoadingType {
    PROGRESS
}
