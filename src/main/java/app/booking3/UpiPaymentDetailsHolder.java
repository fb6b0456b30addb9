/*
 * Carries one RTUPIPaymentDetails in a final field assigned once by the constructor, which
 * performs no null check.
 */
package app.booking3;

import com.prinorel.sytenor.repository.network.responses.RTUPIPaymentDetails;

/**
 * Wrapper to hold UPI payment details.
 */
public final class UpiPaymentDetailsHolder {
    public final RTUPIPaymentDetails details;

    public UpiPaymentDetailsHolder(RTUPIPaymentDetails details) {
        this.details = details;
    }
}
