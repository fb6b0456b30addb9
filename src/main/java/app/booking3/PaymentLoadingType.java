/*
 * Enum with PROGRESS as its one constant and no fields.
 */
package app.booking3;

public enum PaymentLoadingType {
    PROGRESS
}
