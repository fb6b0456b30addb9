/*
 * Holds an Integer, possibly null, in a final field typed as Object.
 */
package app.model;

public final class BoxedId {
    public final Object value;

    public BoxedId(Integer value) {
        this.value = value;
    }
}
