/*
 * Wraps a single boolean in a final field fixed at construction.
 */
package app.booking3;

public final class ToggleHolder {
    public final boolean flag;

    public ToggleHolder(boolean flag) {
        this.flag = flag;
    }
}
