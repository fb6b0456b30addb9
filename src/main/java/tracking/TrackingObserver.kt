package tracking

import androidx.lifecycle.Observer
import app.booking.tracking.CabTrackingCallback
import com.prinorel.sytenor.manage_booking.cab_tracking.RTAdvancedCabTrackingFragment

/** Hands each value of a tracking LiveData to the screen's handler of that [kind] (CabTrackingCallback). */
class TrackingObserver(fragment: RTAdvancedCabTrackingFragment, kind: Int) : Observer<Any?> {
    private val callback = CabTrackingCallback(fragment, kind)

    override fun onChanged(value: Any?) = callback.invoke(value)
}
