package tripbinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.viewbinding.ViewBindings
import com.prinorel.sytenor.R

/** View binding of rt_trip_locations: the pickup, stop and drop rows of RTTripLocations. */
class RtTripLocationsBinding(
    val root: ConstraintLayout,
    val ivPickupLocationIndicator: ImageView,
    val viewPickupLocation: View,
    val textPickupLocation: TextView,
    val ivAddPickupLocation: ImageView,
    val ivStopLocationIndicator: ImageView,
    val viewStopLocation: View,
    val textStopLocation: TextView,
    val ivRemoveStopLocation: ImageView,
    val ivSwapStopLocation: ImageView,
    val groupStopLocation: Group,
    val ivDropLocationIndicator: ImageView,
    val viewDropLocation: View,
    val textDropLocation: TextView,
    val ivAddStopLocation: ImageView,
    val ivSwapPickupAndDropLocation: ImageView,
    val groupDropoffLocation: Group
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): RtTripLocationsBinding {
            val view = inflater.inflate(R.layout.rt_trip_locations, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): RtTripLocationsBinding {
            val ids = intArrayOf(
                R.id.ivPickupLocationIndicator, R.id.viewPickupLocation, R.id.textPickupLocation, R.id.ivAddPickupLocation,
                R.id.ivStopLocationIndicator, R.id.viewStopLocation, R.id.textStopLocation, R.id.ivRemoveStopLocation,
                R.id.ivSwapStopLocation, R.id.groupStopLocation, R.id.ivDropLocationIndicator, R.id.viewDropLocation,
                R.id.textDropLocation, R.id.ivAddStopLocation, R.id.ivSwapPickupAndDropLocation, R.id.groupDropoffLocation
            )
            val views = ids.map { id ->
                ViewBindings.findChildViewById<View>(view, id)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            }
            return RtTripLocationsBinding(
                view as ConstraintLayout, views[0] as ImageView, views[1], views[2] as TextView, views[3] as ImageView,
                views[4] as ImageView, views[5], views[6] as TextView, views[7] as ImageView, views[8] as ImageView,
                views[9] as Group, views[10] as ImageView, views[11], views[12] as TextView, views[13] as ImageView,
                views[14] as ImageView, views[15] as Group
            )
        }
    }
}
