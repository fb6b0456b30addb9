/*
 * Three saved-place categories, HOME, OFFICE and OTHER, with no data.
 */
package app.booking3;

public enum SavedPlaceType {
    HOME,
    OFFICE,
    OTHER
}
