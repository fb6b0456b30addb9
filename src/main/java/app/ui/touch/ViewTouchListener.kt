package app.ui.touch

import android.view.MotionEvent
import android.view.View

// Lets a multi-line input scroll its own text inside a scrolling screen (kind 2: the ticket description)
class ViewTouchListener(private val binding: Any, private val kind: Int) : View.OnTouchListener {

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        v.parent?.requestDisallowInterceptTouchEvent(event.actionMasked != MotionEvent.ACTION_UP)
        return false
    }
}
