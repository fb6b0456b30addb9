/*
 * Wraps one message string in a final field set by the constructor, with null allowed.
 */
package app.booking3;

public final class MessageHolder {
    public final String message;

    public MessageHolder(String message) {
        this.message = message;
    }
}
