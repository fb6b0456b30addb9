package ridedetails

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.prinorel.sytenor.R
import com.prinorel.sytenor.widgets.RTRideDetails

/**
 * View binding of item_ride_details: one booking in the rides list, drawn by RTRideDetails.
 * Built as RideItemBinding(kind, root, rideDetails), the way the shrunk build's shared binding was.
 */
class RideItemBinding(val kind: Int, val root: RTRideDetails, val rideDetails: RTRideDetails) {
    fun getRoot(): View = root

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): RideItemBinding {
            val view = inflater.inflate(R.layout.item_ride_details, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): RideItemBinding = RideItemBinding(22, view as RTRideDetails, view)
    }
}
