package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.facebook.shimmer.ShimmerFrameLayout
import com.prinorel.sytenor.R
import com.prinorel.sytenor.widgets.RTElevatedConstraintLayout
import com.prinorel.sytenor.widgets.RTTripLocations

/** View binding of booking_sheet: the home screen's booking sheet (trip fields, booking types, rental packages). */
class BookingSheetBinding(
    val root: RTElevatedConstraintLayout,
    val bookingLayout: RTElevatedConstraintLayout,
    val elevatedLayout: RTElevatedConstraintLayout,
    val tripLocations: RTTripLocations,
    val clChooseBookingParentLayout: ConstraintLayout,
    val rvBookingType: RecyclerView,
    val shimmerLayoutChooseBooking: ShimmerFrameLayout,
    val groupNoService: Group,
    val groupRentalPackages: Group,
    val rvRentalPackages: RecyclerView,
    val rvRentalPackagesList: RecyclerView,
    val shimmerLayoutRental: ShimmerFrameLayout,
    val btnConfirmLocation: Button,
    val btnPhoneBooking: Button
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): BookingSheetBinding {
            val view = inflater.inflate(R.layout.booking_sheet, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun inflate(inflater: LayoutInflater): BookingSheetBinding = inflate(inflater, null, false)

        @JvmStatic
        fun bind(view: View): BookingSheetBinding {
            val ids = intArrayOf(
                R.id.elevatedLayout, R.id.tripLocations, R.id.clChooseBookingParentLayout, R.id.rvBookingType,
                R.id.shimmerLayoutChooseBooking, R.id.groupNoService, R.id.groupRentalPackages, R.id.rvRentalPackages,
                R.id.rvRentalPackagesList, R.id.shimmerLayoutRental, R.id.btnConfirmLocation, R.id.btnPhoneBooking
            )
            val views = ids.map { id ->
                ViewBindings.findChildViewById<View>(view, id)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            }
            val root = view as RTElevatedConstraintLayout
            return BookingSheetBinding(
                root, root, views[0] as RTElevatedConstraintLayout, views[1] as RTTripLocations,
                views[2] as ConstraintLayout, views[3] as RecyclerView, views[4] as ShimmerFrameLayout,
                views[5] as Group, views[6] as Group, views[7] as RecyclerView, views[8] as RecyclerView,
                views[9] as ShimmerFrameLayout, views[10] as Button, views[11] as Button
            )
        }
    }
}
