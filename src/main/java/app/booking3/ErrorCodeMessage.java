package app.booking3;

/**
 * Holds an optional error code and message.
 */
public final class ErrorCodeMessage {
    public final Integer code;
    public final String message;

    public ErrorCodeMessage(Integer code, String message) {
        this.code = code;
        this.message = message;
    }
}
