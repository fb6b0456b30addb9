package gestures

import android.view.GestureDetector
import android.view.MotionEvent
import com.prinorel.sytenor.widgets.RTZoomImageView

/** Double tap on an RTZoomImageView: zooms in twice around the tap, or back to the fitted size when zoomed. */
class FlingListener(private val view: RTZoomImageView) : GestureDetector.SimpleOnGestureListener() {

    override fun onDoubleTap(e: MotionEvent): Boolean {
        val deltaScale = if (view.currentScale > 1f) 1f / view.currentScale else 2f
        RTZoomImageView.zoomImage(view, deltaScale, e.x, e.y)
        view.setImageMatrix(view.imageMatrix)
        return true
    }
}
