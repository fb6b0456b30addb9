/*
 * Lists three version states: an optional update, a forced update, or none.
 */
package app.booking3;

public enum AppVersionType {
    UPDATE, FORCE, NONE
}
