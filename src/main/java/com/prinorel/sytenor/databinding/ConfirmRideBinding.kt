package com.prinorel.sytenor.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.facebook.shimmer.ShimmerFrameLayout
import com.prinorel.sytenor.R
import com.prinorel.sytenor.widgets.RTElevatedConstraintLayout
import com.prinorel.sytenor.widgets.RTMaterialButton
import com.prinorel.sytenor.widgets.RTTripLocations

/**
 * View binding of fragment_confirm_your_ride: the confirm-ride screen (map, trip locations, and the bottom sheet with
 * the cab list, rental packages, outstation trip dates, payment/booking-for/coupon rows, the booking buttons and the
 * "finding your driver" panel).
 */
class ConfirmRideBinding(
    val root: CoordinatorLayout,
    val mapContainer: FrameLayout,
    val tripLocations: RTTripLocations,
    val bottomContainer: LinearLayout,
    val bottomLayoutConfirmBooking: BottomLayoutConfirmBooking,
    val outstationLayout: OutstationLayout,
    val layoutCabAssign: CabAssignLayout
) {
    /** The rental packages strip is one layout, reached both ways. */
    val rentalLayout: RentalPackagesLayout get() = bottomLayoutConfirmBooking.layoutRentalPackages

    class BottomLayoutConfirmBooking(
        val root: LinearLayout,
        val nsvNearByCabs: NestedScrollView,
        val llNearByCabs: LinearLayout,
        val rvNearByCabs: RecyclerView,
        val tvFareDetails: TextView,
        val tvLowBalance: TextView,
        val tvRideType: TextView,
        val tvPaymentMode: TextView,
        val tvBookingFor: TextView,
        val tvApplyCoupon: TextView,
        val layoutRentalPackages: RentalPackagesLayout,
        val layoutBookingButtons: BookingButtonsLayout
    )

    class RentalPackagesLayout(
        val root: LinearLayout,
        val tvRentalPackageInfo: TextView,
        val tvRentalPackagesValue: TextView,
        val rvRentalPackages: RecyclerView,
        val shimmerLayoutRental: ShimmerFrameLayout,
        val rvRentalPackagesShimmer: RecyclerView
    )

    class BookingButtonsLayout(val root: LinearLayout, val primaryButton: RTMaterialButton, val secondaryButton: RTMaterialButton)

    class OutstationLayout(
        val root: View,
        val viewOneWay: View,
        val rbOneWay: RadioButton,
        val tvOneWay: TextView,
        val viewRoundTrip: View,
        val rbRoundTrip: RadioButton,
        val tvRoundTrip: TextView,
        val tvLeaveOn: TextView,
        val tvReturnOn: TextView,
        val groupReturnOn: Group
    )

    class CabAssignLayout(
        val rootLayout: RTElevatedConstraintLayout,
        val tvCabAssignTitle: TextView,
        val tvCabAssignDescription: TextView,
        val btnCancelBooking: RTMaterialButton
    )

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ConfirmRideBinding {
            val view = inflater.inflate(R.layout.fragment_confirm_your_ride, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        private fun <T : View> find(view: View, id: Int): T =
            ViewBindings.findChildViewById(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        @JvmStatic
        fun bind(view: View): ConfirmRideBinding {
            val rental = RentalPackagesLayout(
                find(view, R.id.layoutRentalPackages), find(view, R.id.tvRentalPackageInfo),
                find(view, R.id.tvRentalPackagesValue), find(view, R.id.rvRentalPackages),
                find(view, R.id.shimmerLayoutRental), find(view, R.id.rvRentalPackagesShimmer)
            )
            val buttons = BookingButtonsLayout(
                find(view, R.id.layoutBookingButtons), find(view, R.id.primaryButton), find(view, R.id.secondaryButton)
            )
            val bottom = BottomLayoutConfirmBooking(
                find(view, R.id.bottomLayoutConfirmBooking), find(view, R.id.nsvNearByCabs), find(view, R.id.llNearByCabs),
                find(view, R.id.rvNearByCabs), find(view, R.id.tvFareDetails), find(view, R.id.tvLowBalance),
                find(view, R.id.tvRideType), find(view, R.id.tvPaymentMode), find(view, R.id.tvBookingFor),
                find(view, R.id.tvApplyCoupon), rental, buttons
            )
            val outstation = OutstationLayout(
                find(view, R.id.outstationLayout), find(view, R.id.viewOneWay), find(view, R.id.rbOneWay),
                find(view, R.id.tvOneWay), find(view, R.id.viewRoundTrip), find(view, R.id.rbRoundTrip),
                find(view, R.id.tvRoundTrip), find(view, R.id.tvLeaveOn), find(view, R.id.tvReturnOn),
                find(view, R.id.groupReturnOn)
            )
            val cabAssign = CabAssignLayout(
                find(view, R.id.layoutCabAssign), find(view, R.id.tvCabAssignTitle),
                find(view, R.id.tvCabAssignDescription), find(view, R.id.btnCancelBooking)
            )
            return ConfirmRideBinding(
                view as CoordinatorLayout, find(view, R.id.map_container), find(view, R.id.tripLocations),
                find(view, R.id.bottomContainer), bottom, outstation, cabAssign
            )
        }
    }
}
