/*
 * Lists the two list item kinds, a header or a place.
 */
package app.booking3;

public enum ItemType {
    HEADER_TYPE, PLACE_TYPE
}
