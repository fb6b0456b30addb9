/*
 * Smooth scroller for a list whose behaviour is chosen by an integer mode. Modes 0 to 4 snap the
 * target's start edge horizontally and resolve the scroll direction through a LinearLayoutManager.
 * Modes 1 to 4 scroll four times slower than the base speed, and mode 5 uses a fixed
 * density-scaled speed.
 */
package app.booking

import android.content.Context
import android.graphics.PointF
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller

class AnchoredSmoothScroller(context: Context?, private val mode: Int) : LinearSmoothScroller(context) {
    override fun getHorizontalSnapPreference(): Int {
        return when (mode) {
            // -1 is LinearSmoothScroller.SNAP_TO_START, which aligns the target item's start edge
            // with the list's start edge.
            0, 1, 2, 3, 4 -> -1
            else -> super.getHorizontalSnapPreference()
        }
    }

    override fun computeScrollVectorForPosition(i: Int): PointF? {
        return when (mode) {
            0 -> (layoutManager as LinearLayoutManager).computeScrollVectorForPosition(i)
            1 -> (layoutManager as LinearLayoutManager).computeScrollVectorForPosition(i)
            // Modes 2 and 3 return null when no layout manager is attached. Modes 0, 1 and 4 cast
            // without a null check.
            2 -> (layoutManager as LinearLayoutManager?)?.computeScrollVectorForPosition(i)
            3 -> (layoutManager as LinearLayoutManager?)?.computeScrollVectorForPosition(i)
            4 -> (layoutManager as LinearLayoutManager).computeScrollVectorForPosition(i)
            else -> super.computeScrollVectorForPosition(i)
        }
    }

    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
        return when (mode) {
            // The value is milliseconds per pixel, so multiplying by 4 makes the scroll four times
            // slower.
            1 -> super.calculateSpeedPerPixel(displayMetrics) * 4f
            2 -> super.calculateSpeedPerPixel(displayMetrics) * 4f
            3 -> super.calculateSpeedPerPixel(displayMetrics) * 4f
            4 -> super.calculateSpeedPerPixel(displayMetrics) * 4f
            // For example, at 400 dpi this gives 0.25 ms per pixel, so a 1000-pixel scroll takes
            // about 250 ms.
            5 -> 100.0f / displayMetrics.densityDpi
            else -> super.calculateSpeedPerPixel(displayMetrics)
        }
    }
}
