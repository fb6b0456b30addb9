/*
 * Immutable wrapper around one string value that is set in its constructor.
 */
package app.booking3;

public final class InvalidationObserver {
    public final String value;

    public InvalidationObserver(String value) {
        this.value = value;
    }
}
