/*
 * Runs a batch of ViewAnimationItem entries together, pushing one shared duration, interpolator
 * and update listener onto each item and its view's animator before starting it. The started flag
 * guards both methods, so start and cancel each act only once until the other one runs.
 */
package app.animation;

import anim.ViewAnimationItem;
import anim.ViewAnimationListener;

import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;

public final class ViewAnimationSet {
    public final ArrayList<ViewAnimationItem> animators = new ArrayList<>();

    public final ViewAnimationUpdater updateListener;

    public boolean started;

    public long duration;

    public Interpolator interpolator;

    public ViewAnimationListener listener;

    public ViewAnimationSet() {
        this.updateListener = new ViewAnimationUpdater(this);
        // -1 means keep each item's own duration; start applies any value of 0 or more.
        this.duration = -1L;
        this.started = false;
    }

    public final void cancel() {
        if (!started) {
            return;
        }
        for (ViewAnimationItem item : animators) {
            item.cancel();
        }
        started = false;
    }

    public final void start() {
        if (started) {
            return;
        }
        for (ViewAnimationItem item : animators) {
            if (duration >= 0L) {
                item.setDuration(duration);
            }
            Interpolator currentInterpolator = interpolator;
            if (currentInterpolator != null) {
                View view = item.viewRef.get();
                if (view != null) {
                    view.animate().setInterpolator(currentInterpolator);
                }
            }
            // listener only decides whether wiring happens: items receive the shared
            // updateListener, which was built with this set.
            if (listener != null) {
                item.setListener(updateListener);
            }
            View view = item.viewRef.get();
            if (view != null) {
                view.animate().start();
            }
        }
        started = true;
    }
}
