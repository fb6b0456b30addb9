/*
 * A ViewPager whose touch handling catches IllegalStateException from the superclass, prints the
 * stack trace and returns false, so a failing touch event doesn't propagate out of the view.
 */
package com.prinorel.sytenor.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import kotlin.jvm.internal.Intrinsics;

public final class RTViewPager extends ViewPager {

    public RTViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Kotlin runtime check that throws when context is null; it runs after the superclass
        // constructor.
        Intrinsics.checkNotNullParameter(context, "context");
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean isTouched = false;

        // An IllegalStateException from the pager's touch handling is logged and the event reported as unhandled
        try {
            isTouched = super.onTouchEvent(event);
        } catch(IllegalStateException e) {
            e.printStackTrace();
        }

        return isTouched;
    }

}
