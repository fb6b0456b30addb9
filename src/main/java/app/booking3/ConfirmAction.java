/*
 * Three plain constants, PROCEED, CANCEL and HOME, that carry no data.
 */
package app.booking3;

public enum ConfirmAction {
    PROCEED,
    CANCEL,
    HOME
}
