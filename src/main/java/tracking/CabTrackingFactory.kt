package tracking

import androidx.core.os.bundleOf
import com.prinorel.sytenor.manage_booking.cab_tracking.RTAdvancedCabTrackingFragment

// Builds the cab-tracking screen for a booking (RTAdvancedCabTrackingFragment reads "booking_id"; it stands alone,
// where app.booking.tracking.CabTrackingFragment needs a parent fragment for its view model).
object CabTrackingFactory {
    @JvmStatic
    fun newInstance(bookingId: Int?, nearByOffer: String? = null): RTAdvancedCabTrackingFragment {
        val fragment = RTAdvancedCabTrackingFragment()
        fragment.arguments = bundleOf("booking_id" to bookingId)
        return fragment
    }

    /** The dashboard's "track the booking" call (bookingId, from the dashboard, offer, default-arguments mask). */
    @JvmStatic
    fun newTrackingFragment(bookingId: Int?, fromDashboard: Boolean, nearByOffer: String?, mask: Int) =
        newInstance(bookingId, nearByOffer)
}
