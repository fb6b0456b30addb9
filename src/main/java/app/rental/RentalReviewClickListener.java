/*
 * Click handler for the rental review screen, where mode picks the action. Mode 0 logs a
 * "SelectPaymentMode" click and opens payment. Every other mode logs "SelectBookingFor" and opens
 * the booking-for choice. Tracking always runs before the fragment action.
 */
package app.rental;

import android.view.View;

import app.analytics.RTExtensionsKt;
import app.booking3.SafeClickListener;

import com.prinorel.sytenor.booking.rental.RTRentalReviewBookingFragment;

public final class RentalReviewClickListener extends SafeClickListener {
    
    public final int mode;
    
    public final RTRentalReviewBookingFragment fragment;
    
    public RentalReviewClickListener(RTRentalReviewBookingFragment fragment, int mode) { this.mode = mode;
        this.fragment = fragment;
    }
    
    @Override
    public final void onSafeClick(View v) {
        // Only 0 is special, so modes 1 and 7 behave the same way.
        switch (mode) {
            case 0: {
                RTExtensionsKt.trackFragmentClick(fragment, "RentalReviewBookingScreen", "SelectPaymentMode");
                fragment.onPaymentClicked();
                break;
    }
            default: {
                RTExtensionsKt.trackFragmentClick(fragment, "RentalReviewBookingScreen", "SelectBookingFor");
                fragment.onBookingForClicked();
                break;
    }
        }
    }
}
