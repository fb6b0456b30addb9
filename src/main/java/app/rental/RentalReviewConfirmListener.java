package app.rental;

import android.view.View;

import app.analytics.RTExtensionsKt;
import app.booking.callbacks.BaseBookingViewModel;
import app.booking3.SafeClickListener;
import app.collections.CollectionsUtils;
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
                List couponCabTypeIds = RemoteRequests.cacheHolder.couponCabTypeIds;
                String couponCode = null;
                // The stored coupon code is passed only when the selected cab type is in its list
                if (couponCabTypeIds != null) {
                    Iterable cabTypeIds = (Iterable) couponCabTypeIds;
                    RTRentalFare rentalFare2 = bookingState.rentalFare2;
                    Integer cabTypeId = rentalFare2 != null ? Integer.valueOf(rentalFare2.getCabTypeId()) : null;
                    if (CollectionsUtils.contains(cabTypeIds, cabTypeId)) {
                        couponCode = RemoteRequests.cacheHolder.couponCode;
                    }
                }
                fragment.openCouponDetails(bookingState.coupons, bookingState.flowId, couponCode, bookingState.getPickupCityName());
                break;
    }
            default: {
                RTExtensionsKt.trackFragmentClick(fragment, "RentalReviewBookingScreen", "ConfirmBookingButton");
                RTExtensionsKt.logFirebaseEvent("RENTAL_BOOKING_SELECTED");
                RTRentalFare rentalFare2 = bookingState.rentalFare2;
                if (rentalFare2 != null) {
                    String cabTypeName = rentalFare2.getCabType().getName();
                    RemoteRequests.cacheHolder.cabTypeName = cabTypeName;
                    bookingState.flowId = rentalFare2.getCabType().getName();
                    bookingState.rentalFare = rentalFare2;
                    Integer fareId = rentalFare2.getFareId();
                    RemoteRequests.cacheHolder.selectedFareId = fareId;
                    bookingState.setCabTypeId(rentalFare2.getVehicleCategory());
                    Integer fareIdValue = rentalFare2.getFareId();
                    RemoteRequests.cacheHolder.fareId = fareIdValue;
                    bookingState.setPickupCity("rental_package");
                    bookingState.nearbyCabDistances = rentalFare2.getNearbyCabDistances();
                    bookingState.rentalBookingDetails = new RTRentalBookingDetails(StringUtils.join(rentalFare2.getInclusions(), ",", ""), 
                                bookingState.walletBalance, 
                                rentalFare2.getPackageHours(), 
                                rentalFare2.getPackageKms(), 
                                BaseBookingViewModel.computeFareAfterDiscount(rentalFare2
                                .getBaseFare(), bookingState
                                .walletBalance), 
                                rentalFare2.getExtraHourFare(), 
                                rentalFare2.getExtraKmFare(), null, 128, null);
                }
                RTInfoAlert infoAlert = RemoteRequests.cacheHolder.infoAlert;
                fragment.showBookingInfoAlert(infoAlert);
                break;
    }
        }
    }
}
