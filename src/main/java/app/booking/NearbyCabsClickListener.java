/*
 * Handles the nearby-cabs screen's action buttons, one listener per button, chosen by actionType.
 * Each branch records an analytics click or event on the fragment and then starts another
 * activity, launches a result launcher, or resets the screen to the user's current location. The
 * booking branch reads the view model's activeBooking pair to decide between live tracking,
 * booking management and booking history.
 */
package app.booking;

import android.content.Intent;
import android.view.View;

import app.analytics.RTExtensionsKt;
import bundles.BundleBuilder;
import app.booking3.AddressType;
import app.booking3.SafeClickListener;
import api.RemoteRequests;
import app.text.StringUtils;
import tracking.CabTrackingFactory;

import com.prinorel.sytenor.booking.custom_ui.RTMapFragment;
import com.prinorel.sytenor.booking_history.common.RTBookingHistoryActivity;
import com.prinorel.sytenor.manage_booking.common.RTManageBookingActivity;
import com.prinorel.sytenor.phone_booking.RTPhoneBookingActivity;
import com.prinorel.sytenor.report.email_report.RTSendEmailReportActivity;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import kotlin.Pair;

public final class NearbyCabsClickListener extends SafeClickListener {

    /**
     * 0 and 3 both open phone booking with request code 6 and differ only in the tracked label; 1
     * opens the email report, 2 recentres on the user, and any other value opens the active
     * booking.
     */
    public final int actionType;
    public final NearByCabsFragment screen;

    public NearbyCabsClickListener(NearByCabsFragment screen, int actionType) {
        super();
        this.actionType = actionType;
        this.screen = screen;
    }

    @Override
    public final void onSafeClick(View view) {
        switch (actionType) {
            case 0: {
                NearByCabsFragment fragment = screen;
                RTExtensionsKt.trackFragmentClick(fragment, "NearByCabsScreen", "RestrictionPhoneBookingButton");
                fragment.startActivityForResult(RTExtensionsKt.createFragmentIntent(fragment, RTPhoneBookingActivity.class, null, null), 6);
                break;
            }
            case 1: {
                NearByCabsFragment fragment = screen;
                RTExtensionsKt.trackFragmentClick(fragment, "NearByCabsScreen", "RestrictionSendMailButton");
                Intent intent = RTExtensionsKt.createFragmentIntent(fragment, RTSendEmailReportActivity.class, null, null);
                // Unlike the phone booking paths, this result comes back through the fragment's
                // locationSearchLauncher rather than startActivityForResult.
                fragment.locationSearchLauncher.launch(intent);
                break;
            }
            case 2: {
                NearByCabsFragment fragment = screen;
                // Tracking
                RTExtensionsKt.trackFragmentClick(fragment, "NearByCabsScreen", "CurrentLocationButton");

                BottomSheetBehavior<View> behavior = fragment.restrictionSheetBehavior;
                // Loading is shown only when the restriction sheet exists and is fully expanded; a
                // collapsed or missing sheet skips this step, and the rest of the reset still
                // runs.
                if (behavior != null && behavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    fragment.showLocationLoading();
                }

                // Location label
                CabSelectionViewModel viewModel = fragment.getViewModel();
                viewModel.locationLabel = "Change Location";

                // Both fetch flags are set, and rentalFlag and the cache's resetRequired are
                // cleared, before resetBookingList and showCurrentUserLocation run below.
                viewModel.pendingNearbyFetch = true;
                viewModel.shouldFetchCabs = true;

                // Cache address type
                RemoteRequests.cacheHolder.setAddressType(AddressType.PICKUP);

                viewModel.rentalFlag = false;
                RemoteRequests.cacheHolder.resetRequired = false;

                // Zoom level
                RTMapFragment mapFragment = fragment.getMapFragment();

                // The zoom is restored only when the map fragment exists; otherwise this step is
                // skipped.
                if (mapFragment != null) {
                    mapFragment.setZoomLevel(fragment.getCameraZoom());
                }

                // Reset UI
                fragment.resetBookingList();

                // Show user location
                fragment.showCurrentUserLocation();
                break;
            }
            case 3: {
                NearByCabsFragment fragment = screen;
                RTExtensionsKt.trackFragmentClick(fragment, "NearByCabsScreen", "PhoneBookingButton");
                fragment.startActivityForResult(RTExtensionsKt.createFragmentIntent(fragment, RTPhoneBookingActivity.class, null, null), 6);
                break;
            }
            default: {
                NearByCabsFragment fragment = screen;
                // Booking type ("all" or "upcoming") and an optional single booking id
                Pair activeBooking = fragment.getViewModel().activeBooking;
                if (activeBooking != null) {
                    String bookingType = (String) activeBooking.getFirst();
                    Integer bookingId = (Integer) activeBooking.getSecond();
                    if (StringUtils.areEqual(bookingType, "all")) {
                        // With an id, the booking is tracked in place by opening a tracking
                        // fragment; without one, the booking history list opens with request code
                        // 4.
                        if (bookingId != null) {
                            fragment.trackEvent(fragment.getScreenName(), "TrackSingleBookingSelected-InProgress");
                            fragment.openFragment(CabTrackingFactory.newTrackingFragment(bookingId, true, null, 1), false, 2131362214);
                        } else {
                            fragment.trackEvent(fragment.getScreenName(), "ViewMultipleBookingsSelected-InProgress");
                            fragment.startActivityForResult(RTExtensionsKt.createFragmentIntent(fragment, RTBookingHistoryActivity.class, null, null), 4);
                        }
                    } else if (StringUtils.areEqual(bookingType, "upcoming")) {
                        // E.g. ("upcoming", 42) opens manage booking with booking_id 42 and
                        // booking_status "upcoming", while ("upcoming", null) opens history with
                        // key_view_pager_tab_selection 1.
                        if (bookingId != null) {
                            fragment.trackEvent(fragment.getScreenName(), "TrackSingleBookingSelected-Upcoming");
                            fragment.startActivityForResult(RTExtensionsKt.createFragmentIntent(fragment, RTManageBookingActivity.class,
                                    BundleBuilder.build(
                                            new Pair<>("booking_id", bookingId),
                                            new Pair<>("booking_status", "upcoming")),
                                    null), 4);
                        } else {
                            fragment.trackEvent(fragment.getScreenName(), "ViewMultipleBookingsSelected-Upcoming");
                            fragment.startActivityForResult(RTExtensionsKt.createFragmentIntent(fragment, RTBookingHistoryActivity.class,
                                    BundleBuilder.build(new Pair<>("key_view_pager_tab_selection", 1)),
                                    null), 4);
                        }
                    }
                }
                break;
            }
        }
    }
}
