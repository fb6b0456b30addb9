package app.booking3;

/**
 * Singleton placeholder that carries no data.
 */
public final class DefaultInstance {
    public static final DefaultInstance INSTANCE = new DefaultInstance();
}
