package com.prinorel.sytenor.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import i2.h_2;

import mg.j_2;

public final class RTViewPager extends h_2 {

    public RTViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        j_2.q(context, "context");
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
