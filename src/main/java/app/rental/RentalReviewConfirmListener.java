/*
 * Click handler for the rental review screen, where mode picks the action. Mode 0 opens coupon
 * details and passes the cached coupon code only when the selected cab type is eligible. Every
 * other mode confirms the selected fare: it copies the fare's cab type, ids, cabs and a fare
 * breakdown into the shared cache and the booking view model, then shows the cached info alert.
 * Both branches log a click event first.
 */
package app.rental;

import android.view.View;

import app.analytics.RTExtensionsKt;
import app.booking.callbacks.BaseBookingViewModel;
import app.booking3.SafeClickListener;
import kotlin.collections.CollectionsKt;
import app.text.StringUtils;

import api.RemoteRequests;

import com.prinorel.sytenor.booking.rental.RTRentalReviewBookingFragment;
import com.prinorel.sytenor.repository.network.requests.RTRentalBookingDetails;
import com.prinorel.sytenor.repository.network.responses.RTInfoAlert;
import com.prinorel.sytenor.repository.network.responses.RTRentalFare;

import java.util.List;

public final class RentalReviewConfirmListener extends SafeClickListener {
    
    public final int mode;
    
    public final RTRentalReviewBookingFragment fragment;
    
    public final RentalBookingViewModel bookingState;
    
    public RentalReviewConfirmListener(RTRentalReviewBookingFragment fragment, RentalBookingViewModel bookingState, int mode) { this.mode = mode;
        this.fragment = fragment;
        this.bookingState = bookingState;
    }
    
    @Override
    public final void onSafeClick(View v) {
        switch (mode) {
            case 0: {
                RTExtensionsKt.trackFragmentClick(fragment, "RentalReviewBookingScreen", "SelectCouponCode");
                // Eligibility is read from the shared RemoteRequests cache, so a null list means
                // no coupon code is passed.
                List couponCabTypeIds = RemoteRequests.cacheHolder.couponCabTypeIds;
                String couponCode = null;
                // The stored coupon code is passed only when the selected cab type is in its list
                if (couponCabTypeIds != null) {
                    Iterable cabTypeIds = (Iterable) couponCabTypeIds;
                    RTRentalFare rentalFare2 = bookingState.getSelectedRentalFare();
                    // With no selected fare the id is null, and contains then matches only if the
                    // cached list holds a null element.
                    Integer cabTypeId = rentalFare2 != null ? Integer.valueOf(rentalFare2.getCabTypeId()) : null;
                    // For example, with cached ids [3, 7] a fare of cab type 7 passes the cached
                    // code, while cab type 5 leaves it null.
                    if (CollectionsKt.contains(cabTypeIds, cabTypeId)) {
                        couponCode = RemoteRequests.cacheHolder.couponCode;
                    }
                }
                // The coupon list, flow id and pickup city come from the view model. Only the code
                // depends on the eligibility check above.
                fragment.openCouponDetails(bookingState.getCoupons(), bookingState.getFlowId(), couponCode, bookingState.getPickupCityName());
                break;
    }
            default: {
                RTExtensionsKt.trackFragmentClick(fragment, "RentalReviewBookingScreen", "ConfirmBookingButton");
                // This event is logged on every confirm click, even when no fare is selected.
                RTExtensionsKt.logFirebaseEvent("RENTAL_BOOKING_SELECTED");
                RTRentalFare rentalFare2 = bookingState.getSelectedRentalFare();
                // With no selected fare, every cache and view-model update is skipped, but the
                // info alert below is still shown.
                if (rentalFare2 != null) {
                    String cabTypeName = rentalFare2.getCabType().getCabType();
                    RemoteRequests.cacheHolder.cabTypeName = cabTypeName;
                    // The flow id gets the same cab type string that was just cached as
                    // cabTypeName.
                    bookingState.setFlowId(rentalFare2.getCabType().getCabType());
                    bookingState.setRentalFare(rentalFare2);
                    // The fare id is cached under both selectedFareId and fareId, read from two
                    // separate getId calls.
                    Integer fareId = rentalFare2.getId();
                    RemoteRequests.cacheHolder.selectedFareId = fareId;
                    bookingState.setCabTypeId(rentalFare2.getCabTypeId());
                    Integer fareIdValue = rentalFare2.getId();
                    RemoteRequests.cacheHolder.fareId = fareIdValue;
                    // The pickup city is set to the literal "rental_package" rather than a real
                    // city name.
                    bookingState.setPickupCity("rental_package");
                    bookingState.setNearbyCabDistances(rentalFare2.getCabs());
                    // The breakdown combines the base fare, wallet balance, convenience fee and
                    // taxes with the discounted fare. The discounted fare is computed from the
                    // estimate fare and the same wallet balance, and the final argument is null.
                    bookingState.setRentalBookingDetails(new RTRentalBookingDetails(rentalFare2.getRentalBaseFare(), 
                                bookingState.getWalletBalance(), 
                                rentalFare2.getBookingConvenienceFee(), 
                                rentalFare2.getTaxes(), 
                                BaseBookingViewModel.Companion.computeFareAfterDiscount(rentalFare2
                                .getEstimateFare(), bookingState
                                .getWalletBalance()), 
                                rentalFare2.getConvenienceFeeId(), 
                                rentalFare2.getBookingConvenienceFeeSettingSlotId(), null));
                }
                // The alert comes from the shared cache, and it is shown whether or not a fare was
                // selected.
                RTInfoAlert infoAlert = RemoteRequests.cacheHolder.infoAlert;
                fragment.showBookingInfoAlert(infoAlert);
                break;
    }
        }
    }
}
