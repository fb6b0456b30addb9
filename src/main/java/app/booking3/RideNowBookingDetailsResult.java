/*
 * Carries one RTRideNowBookingDetailsResponse in a final field set once by the constructor, which
 * accepts any reference, null included, without checks.
 */
package app.booking3;

import com.prinorel.sytenor.repository.network.responses.RTRideNowBookingDetailsResponse;

/**
 * Wrapper for the ride-now booking details response.
 */
public final class RideNowBookingDetailsResult {
    public final RTRideNowBookingDetailsResponse response;

    public RideNowBookingDetailsResult(RTRideNowBookingDetailsResponse response) {
        this.response = response;
    }
}
