/*
 * Single-constant enum whose only value is PROGRESS; it holds no data.
 */
package app.booking3;

public enum ListLoadingType {
    PROGRESS
}
