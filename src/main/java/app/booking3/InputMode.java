/*
 * Lists two ways of giving input, either as text or voice.
 */
package app.booking3;

public enum InputMode {
    TEXT, VOICE
}
