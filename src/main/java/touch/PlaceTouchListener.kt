package touch

import android.app.Activity
import android.view.MotionEvent
import android.view.View
import app.analytics.hideKeyboardFromActivity

/** Touching the place list hides the search field's keyboard; the list still scrolls. */
class PlaceTouchListener(private val activity: Activity, private val kind: Int) : View.OnTouchListener {

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            hideKeyboardFromActivity(activity)
        }
        return false
    }
}
