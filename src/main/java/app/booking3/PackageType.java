/*
 * Lists non-package, outstation package and rental package as three package kinds.
 */
package app.booking3;

public enum PackageType {
    NON_PACKAGE, OUTSTATION_PACKAGE, RENTAL_PACKAGE
}
