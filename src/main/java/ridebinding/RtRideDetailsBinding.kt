package ridebinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.prinorel.sytenor.R
import com.prinorel.sytenor.widgets.RTImageView

// Binding of rt_ride_details: one ride of a list with its date/fare/payment line, status, addresses, driver and cab.
class RtRideDetailsBinding(
    private val rootView: ConstraintLayout,
    @JvmField val tvRideDetails: TextView,
    @JvmField val tvRideStatus: TextView,
    @JvmField val tvPickupLocation: TextView,
    @JvmField val tvStopLocation: TextView,
    @JvmField val tvDropoffLocation: TextView,
    @JvmField val ivCompletedBookingDriverPhoto: RTImageView,
    @JvmField val tvVehicleDetails: TextView,
    @JvmField val tvCabRegistrationNumber: TextView,
    @JvmField val groupDriverDetails: Group,
    @JvmField val groupCompletedBookingDropOffVisibility: Group,
    @JvmField val groupCompletedBookingStopVisibility: Group
) : ViewBinding {

    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): RtRideDetailsBinding {
            val root = inflater.inflate(R.layout.rt_ride_details, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun inflate(inflater: LayoutInflater): RtRideDetailsBinding = inflate(inflater, null, false)

        private fun <T : View> find(view: View, id: Int): T =
            ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        @JvmStatic
        fun bind(view: View): RtRideDetailsBinding = RtRideDetailsBinding(
            view as ConstraintLayout,
            find(view, R.id.tv_ride_details),
            find(view, R.id.tv_ride_status),
            find(view, R.id.tv_pickup_location),
            find(view, R.id.tv_stop_location),
            find(view, R.id.tv_dropoff_location),
            find(view, R.id.iv_completed_booking_driver_photo),
            find(view, R.id.tv_vehicle_details),
            find(view, R.id.tv_cab_registration_number),
            find(view, R.id.group_driver_details),
            find(view, R.id.group_completed_booking_drop_off_visibility),
            find(view, R.id.group_completed_booking_stop_visibility)
        )
    }
}
