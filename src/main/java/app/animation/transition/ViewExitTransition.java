/*
 * Exit transition: trigger calls the inherited start with 2.0f, -1, a fresh
 * AccelerateInterpolator, 0 and null, while prepare and the constructor do nothing.
 */
package app.animation.transition;

import anim.ViewTransitionBase;

import android.view.View;
import android.view.animation.AccelerateInterpolator;

public final class ViewExitTransition extends ViewTransitionBase {

    public ViewExitTransition() {
    }

    public final void prepare(final View view) {
    }

    public final void trigger(final View view) {
        start(view, 2.0f, -1, new AccelerateInterpolator(), 0, null);
    }
}
