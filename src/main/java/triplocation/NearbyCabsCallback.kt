package triplocation

import android.view.View
import com.prinorel.sytenor.widgets.RTTripLocations

/** Swap icons of RTTripLocations: kind 0 swaps stop and drop, kind 1 pickup and drop. */
class NearbyCabsCallback(private val locations: RTTripLocations, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        val callback = locations.tripLocationCallback ?: return
        if (kind == 0) callback.onSwapStopLocation() else callback.onSwapPickupAndDropLocation()
    }
}
