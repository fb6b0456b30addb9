/*
 * Holds one RTUserAppRideNowBooking in a final field; the constructor stores whatever it is given,
 * null included.
 */
package app.booking3;

import com.prinorel.sytenor.repository.network.responses.RTUserAppRideNowBooking;

/**
 * Wrapper to hold a ride-now booking.
 */
public final class RideNowBookingHolder {
    public final RTUserAppRideNowBooking booking;

    public RideNowBookingHolder(RTUserAppRideNowBooking booking) {
        this.booking = booking;
    }
}
