package com.prinorel.sytenor.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewbinding.ViewBindings
import app.databinding.BookingSheetBinding
import app.databinding.RestrictionSheetBinding
import app.viewbinding.ButtonsBinding
import com.prinorel.sytenor.R

/** View binding of fragment_near_by_cabs: the home map screen (map, map buttons, active-booking strip, booking and restriction sheets). */
class FragmentNearByCabsBinding(
    val root: CoordinatorLayout,
    val clMapLayout: ConstraintLayout,
    val mapContainer: FrameLayout,
    val mapButtons: ButtonsBinding,
    val tvActiveBooking: TextView,
    val bookingSheet: BookingSheetBinding,
    val restrictionSheet: RestrictionSheetBinding
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentNearByCabsBinding {
            val view = inflater.inflate(R.layout.fragment_near_by_cabs, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): FragmentNearByCabsBinding {
            val ids = intArrayOf(
                R.id.clMapLayout, R.id.map_container, R.id.mapButtons, R.id.tvActiveBooking,
                R.id.bookingSheet, R.id.restrictionSheet
            )
            val views = ids.map { id ->
                ViewBindings.findChildViewById<View>(view, id)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            }
            return FragmentNearByCabsBinding(
                view as CoordinatorLayout, views[0] as ConstraintLayout, views[1] as FrameLayout,
                ButtonsBinding.bind(views[2]), views[3] as TextView,
                BookingSheetBinding.bind(views[4]), RestrictionSheetBinding.bind(views[5])
            )
        }
    }
}
