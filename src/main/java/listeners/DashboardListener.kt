package listeners

import android.os.Bundle

// The home screen, told to open the manage-booking screen (and the rating screen after it) for a booking.
interface DashboardListener {
    fun showManageBookingAndRating(bundle: Bundle?)
    fun showManageBooking(bundle: Bundle?)
}
