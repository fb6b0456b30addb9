package app.transition

import android.view.View
import android.view.ViewGroup

/** Gives the horizontal offset a view slides from or to (JsonValidator reports the view's own translationX). */
interface SlideCalculator {
    fun getTranslationX(parent: ViewGroup, view: View): Float
}
