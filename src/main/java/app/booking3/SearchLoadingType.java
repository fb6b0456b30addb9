/*
 * One-constant enum, PROGRESS, that carries no fields or methods.
 */
package app.booking3;

public enum SearchLoadingType {
    PROGRESS
}
