/*
 * Two list row kinds, PROGRESS and HEADER, as plain constants.
 */
package app.booking3;

public enum ListItemType {
    PROGRESS,
    HEADER
}
