package app.booking3;

import com.prinorel.sytenor.repository.network.responses.RTCabTrackingResponse;

/**
 * Wrapper to hold the cab tracking response of a booking.
 */
public final class CabTrackingResult {
    public final RTCabTrackingResponse response;

    public CabTrackingResult(RTCabTrackingResponse response) {
        this.response = response;
    }
}
