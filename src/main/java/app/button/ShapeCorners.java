/*
 * Groups four S5.c_2 corner values, with a shared S5.a_2 constant built from 0.
 */
package app.button;

public final class ShapeCorners {
    public static final S5.a_2 ZERO_CORNER = new S5.a_2(0.0f);
    public final S5.c_2 topLeftCorner;
    public final S5.c_2 topRightCorner;
    public final S5.c_2 bottomRightCorner;
    public final S5.c_2 bottomLeftCorner;

    /**
     * The parameter order is top-left, bottom-left, top-right, bottom-right, not clockwise, so
     * callers must pass arguments in that order.
     */
    public ShapeCorners(S5.c_2 topLeftCorner, S5.c_2 bottomLeftCorner, S5.c_2 topRightCorner, S5.c_2 bottomRightCorner) {
        this.topLeftCorner = topLeftCorner;
        this.topRightCorner = topRightCorner;
        this.bottomRightCorner = bottomRightCorner;
        this.bottomLeftCorner = bottomLeftCorner;
    }
}
