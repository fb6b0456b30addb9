/*
 * A swipe-to-refresh layout that takes its progress colour from a single colour resource when
 * built and can end a refresh without the caller checking its state.
 */
package com.prinorel.sytenor.widgets

import androidx.core.content.ContextCompat
import android.content.Context
import android.util.AttributeSet
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class RTSwipeRefreshLayout : SwipeRefreshLayout {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    init {
        // The init block runs after the superclass constructor, so context is available for
        // resolving the colour here.
        setColorSchemeColors(
            ContextCompat.getColor(context, 2131099718)
        )
    }

    // Stops the refresh indicator only while a refresh is running
    fun stopRefreshIfNeeded() {
        if (isRefreshing) {
            isRefreshing = false
        }
    }
}
