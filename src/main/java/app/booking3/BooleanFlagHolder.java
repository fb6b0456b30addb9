package app.booking3;

/**
 * Wraps a boolean value.
 */
public final class BooleanFlagHolder {
    public final boolean flag;

    public BooleanFlagHolder(boolean flag) {
        this.flag = flag;
    }
}
