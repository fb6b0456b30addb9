package shared

import com.prinorel.sytenor.repository.network.responses.RTUserAppRideNowBooking

/** Posted on the EventBus when a sync finds a ride-now booking still waiting for a cab (CallbackAdapter kind 26). */
class RideBookingEvent(val booking: RTUserAppRideNowBooking)
