/*
 * Switches the browser fragment from its overlay to its expanded view on any touch. The overlay
 * and its shadow are hidden (8 is View.GONE), the container gets a light grey background, and the
 * expanded view is shown (0 is View.VISIBLE).
 */
package com.paytm.pgsdk.easypay.actions;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

public final class FragmentTouchListener implements View.OnTouchListener
{
    public final EasypayBrowserFragment fragment;

    public FragmentTouchListener(EasypayBrowserFragment easypayBrowserFragment) {
        this.fragment = easypayBrowserFragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        EasypayBrowserFragment fragment = this.fragment;
        fragment.overlayView.setVisibility(8);
        fragment.overlayShadow.setVisibility(8);
        fragment.containerLayout.setBackgroundColor(Color.parseColor("#F2F1F1"));
        fragment.expandedView.setVisibility(0);
        // Returning false leaves the event unconsumed, so the touched view still handles it as
        // usual.
        return false;
    }
}
