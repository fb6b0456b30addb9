package app.booking

import android.content.Context
import android.graphics.PointF
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller

class AnchoredSmoothScroller(context: Context?, private val mode: Int) : LinearSmoothScroller(context) {
    override fun g(): Int {
        return when (mode) {
            0, 1, 2, 3, 4 -> -1
            else -> super.g()
        }
    }

    override fun computeScrollVectorForPosition(i: Int): PointF? {
        return when (mode) {
            0 -> (c as LinearLayoutManager).computeScrollVectorForPosition(i)
            1 -> (c as LinearLayoutManager).computeScrollVectorForPosition(i)
            2 -> (c as LinearLayoutManager?)?.computeScrollVectorForPosition(i)
            3 -> (c as LinearLayoutManager?)?.computeScrollVectorForPosition(i)
            4 -> (c as LinearLayoutManager).computeScrollVectorForPosition(i)
            else -> super.computeScrollVectorForPosition(i)
        }
    }

    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
        return when (mode) {
            1 -> super.calculateSpeedPerPixel(displayMetrics) * 4f
            2 -> super.calculateSpeedPerPixel(displayMetrics) * 4f
            3 -> super.calculateSpeedPerPixel(displayMetrics) * 4f
            4 -> super.calculateSpeedPerPixel(displayMetrics) * 4f
            5 -> 100.0f / displayMetrics.densityDpi
            else -> super.calculateSpeedPerPixel(displayMetrics)
        }
    }
}
