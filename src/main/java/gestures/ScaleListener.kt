package gestures

import android.view.ScaleGestureDetector
import com.prinorel.sytenor.widgets.RTZoomImageView

/** Pinch zoom of an RTZoomImageView: the view is in zoom state while the pinch lasts. */
class ScaleListener(private val view: RTZoomImageView) : ScaleGestureDetector.SimpleOnScaleGestureListener() {

    override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
        view.reserved = TouchListener.ZOOM
        return true
    }

    override fun onScale(detector: ScaleGestureDetector): Boolean {
        RTZoomImageView.zoomImage(view, detector.scaleFactor, detector.focusX, detector.focusY)
        return true
    }
}
