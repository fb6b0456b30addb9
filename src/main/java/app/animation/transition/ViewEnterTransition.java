/*
 * Enter transition whose trigger calls start with 0.0f, -1, a new OvershootInterpolator, 0 and
 * null; prepare does nothing.
 */
package app.animation.transition;

import anim.ViewTransitionBase;

import android.view.View;
import android.view.animation.OvershootInterpolator;

public final class ViewEnterTransition extends ViewTransitionBase {
    public final void prepare(View view) {
    }

    public final void trigger(View view) {
        start(view, 0.0f, -1, new OvershootInterpolator(), 0, null);
    }
}
