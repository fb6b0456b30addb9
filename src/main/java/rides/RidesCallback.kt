package rides

import com.prinorel.sytenor.repository.network.responses.RTBookingResponse

/** The screen that lists rides (RideListAdapter's bookings mode), told which ride was tapped. */
interface RidesCallback {
    fun onRideClicked(booking: RTBookingResponse)
}
