package com.prinorel.sytenor.databinding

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

// Binding of view_booking_driver: booking number, driver photo and name, cab, vaccination status and the SOS button.
class ViewBookingDriverBinding(
    private val rootView: ConstraintLayout,
    @JvmField val bookingNumber: TextView,
    @JvmField val ivBookingDetailDriverPhoto: RTImageView,
    @JvmField val driverName: TextView,
    @JvmField val cabNumberType: TextView,
    @JvmField val vaccinationStatus: TextView,
    @JvmField val sosCall: View,
    @JvmField val groupVaccinationDetails: Group,
    @JvmField val groupBookingCallSos: Group
) : ViewBinding {

    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ViewBookingDriverBinding {
            val root = inflater.inflate(R.layout.view_booking_driver, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun inflate(inflater: LayoutInflater): ViewBookingDriverBinding = inflate(inflater, null, false)

        private fun <T : View> find(view: View, id: Int): T =
            ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        @JvmStatic
        fun bind(view: View): ViewBookingDriverBinding = ViewBookingDriverBinding(
            view as ConstraintLayout,
            find(view, R.id.booking_number),
            find(view, R.id.iv_booking_detail_driver_photo),
            find(view, R.id.driver_name),
            find(view, R.id.cab_number_type),
            find(view, R.id.vaccination_status),
            find(view, R.id.sos_call),
            find(view, R.id.group_vaccination_details),
            find(view, R.id.group_booking_call_sos)
        )
    }
}
