package gestures

import android.graphics.PointF
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import com.prinorel.sytenor.widgets.RTZoomImageView

/**
 * Panning of an RTZoomImageView: one finger drags the zoomed image, which fixTranslation keeps in
 * bounds; every event also goes to the view's pinch detector and to the double-tap detector.
 */
class TouchListener(
    private val state: Int,
    private val view: RTZoomImageView,
    private val gestureDetector: GestureDetector
) : View.OnTouchListener {

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        view.scaleDetector?.onTouchEvent(event)
        gestureDetector.onTouchEvent(event)
        val current = PointF(event.x, event.y)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                view.lastPoint.set(current)
                view.startPoint.set(current)
                view.reserved = DRAG
            }
            MotionEvent.ACTION_MOVE -> if (view.reserved == DRAG) {
                view.imageMatrix?.postTranslate(current.x - view.lastPoint.x, current.y - view.lastPoint.y)
                view.fixTranslation()
                view.lastPoint.set(current)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_POINTER_UP -> view.reserved = state
        }
        view.setImageMatrix(view.imageMatrix)
        view.invalidate()
        return true
    }

    companion object {
        const val DRAG = 1
        const val ZOOM = 2
    }
}
