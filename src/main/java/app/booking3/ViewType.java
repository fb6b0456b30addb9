/*
 * Lists two view kinds, a progress view or a header.
 */
package app.booking3;

public enum ViewType {
    PROGRESS_TYPE, HEADER_TYPE
}
