/*
 * Immutable pair of strings: the constructor's from becomes first and its to becomes second.
 */
package app.booking3;

public final class AlertButtonClickEvent {
    public final String first;
    public final String second;

    public AlertButtonClickEvent(String from, String to) {
        this.first = from;
        this.second = to;
    }
}
