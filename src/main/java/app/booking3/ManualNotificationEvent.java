/*
 * Immutable event that carries a single enabled flag given at construction.
 */
package app.booking3;

public final class ManualNotificationEvent {
    public final boolean enabled;

    public ManualNotificationEvent(boolean enabled) {
        this.enabled = enabled;
    }
}
