package app.animation

import android.view.View

/** Slides a pager indicator's selected dot to x (its translationX). */
class DotAnimation(private val dot: View, private val x: Float) {
    fun start() {
        dot.animate().translationX(x).start()
    }
}
