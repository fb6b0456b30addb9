package util

import com.prinorel.sytenor.repository.network.responses.RTUserAppRideNowBooking

/**
 * The ride-now booking that the last sync reported as still waiting for a cab; a sync that finds
 * none clears it (CallbackAdapter kind 26).
 */
object BookingTracker {
    var activeRide: RTUserAppRideNowBooking? = null
        private set

    fun update(ride: RTUserAppRideNowBooking?) {
        activeRide = ride
    }

    fun reset() = update(null)
}
