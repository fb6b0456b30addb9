package app.booking.tracking

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import com.prinorel.sytenor.manage_booking.cab_tracking.RTAdvancedCabTrackingFragment

/** A touch on the tracking sheet stops the drag indicator's animation; the touch goes on to the sheet. */
class TouchListener(private val fragment: RTAdvancedCabTrackingFragment) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        fragment.stopAnimations()
        return false
    }
}
