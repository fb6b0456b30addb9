package triplocation

import android.view.View
import com.prinorel.sytenor.widgets.RTTripLocations

/** Stop icons of RTTripLocations: kind 0 adds the stop row, kind 1 removes it. */
class TripLocationClickListener(private val locations: RTTripLocations, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (kind == 0) locations.showStopLocation() else locations.hideStopLocation()
    }
}
