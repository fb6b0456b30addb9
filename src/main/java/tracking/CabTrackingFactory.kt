package tracking

import androidx.core.os.bundleOf
import app.booking.tracking.CabTrackingFragment

// Builds the cab-tracking screen for a booking (CabTrackingFragment reads "booking_id").
object CabTrackingFactory {
    @JvmStatic
    fun newInstance(bookingId: Int?, nearByOffer: String? = null): CabTrackingFragment {
        val fragment = CabTrackingFragment()
        fragment.arguments = bundleOf("booking_id" to bookingId)
        return fragment
    }
}
