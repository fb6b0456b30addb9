/*
 * Handles taps on the nearby-cabs screen's address fields and favourite button. The
 * constructor-time actionType picks one branch. That branch logs an analytics click and then
 * either marks which address the view model is editing or opens an add-favourite dialog filled
 * from cached location details.
 */
package app.booking;

import android.view.View;

import app.analytics.RTExtensionsKt;
import bundles.BundleBuilder;
import app.booking3.AddressType;
import app.booking3.SafeClickListener;
import api.RemoteRequests;
import app.booking.callbacks.BaseBookingViewModel;
import app.booking.callbacks.LocationDetails;
import app.text.StringUtils;
import favourites.AddFavouriteFragment;

import kotlin.Pair;

public final class LocationClickListener extends SafeClickListener {

    /**
     * Selects the branch in onSafeClick: 0 is pickup, 1 drop-off, 2 stop, and any other value,
     * negatives included, opens the add-to-favourite dialog.
     */
    public final int actionType;
    public final NearByCabsFragment screen;

    public final CabSelectionViewModel viewModel;

    public LocationClickListener(NearByCabsFragment screen, CabSelectionViewModel viewModel, int actionType) {
        super();
        this.actionType = actionType;
        this.screen = screen;
        this.viewModel = viewModel;
    }

    @Override
    public final void onSafeClick(View view) {
       // Typed as BaseBookingViewModel because the address branches need only setActiveAddressType
       // from it.
       BaseBookingViewModel viewModel = this.viewModel;
        NearByCabsFragment screen = this.screen;

       switch (actionType) {
            case 0: {
               RTExtensionsKt.trackFragmentClick(screen,
                        "NearByCabsScreen",
                        "PickupLocationSelected");
               RTExtensionsKt.logFirebaseEvent("PICK_UP_ADDRESS_SELECTED");
               viewModel.setActiveAddressType(AddressType.PICKUP);
               break;
            }
        case 1: {
               RTExtensionsKt.trackFragmentClick(screen,
                        "NearByCabsScreen",
                        "DropLocationSelected");
               RTExtensionsKt.logFirebaseEvent("DROP_OFF_ADDRESS_SELECTED");
               viewModel.setActiveAddressType(AddressType.DROPOFF);
               break;
           }
        case 2: {
               RTExtensionsKt.trackFragmentClick(screen,
                        "NearByCabsScreen",
                        "StopLocationSelected");
               RTExtensionsKt.logFirebaseEvent("STOP_ADDRESS_SELECTED");
               viewModel.setActiveAddressType(AddressType.STOP);
               break;
           }
        default: {
               RTExtensionsKt.trackFragmentClick(screen,
                        "NearByCabsScreen",
                        "AddToFavouriteButton");
               // The favourite is built from the globally cached location details, not from the
               // view model; the address text is the first element of the address pair, or null
               // when the pair itself is null.
               LocationDetails locationDetails = RemoteRequests.cacheHolder.getLocationDetails();
               Pair address = locationDetails.address;
               String locationAddress = address != null
                       ? (String) address.getFirst()
                       : null;
               String latitude = locationDetails.latitude;
               String longitude = locationDetails.longitude;
               String addressFetchedFrom = locationDetails.addressFetchedFrom;

               // The dialog opens only when both coordinates are non-null and non-blank; e.g.
               // latitude "12.9" with longitude " " opens nothing, so the click is tracked but has
               // no other effect.
               if (latitude != null
                       && !StringUtils.isBlank(latitude)
                       && longitude != null
                       && !StringUtils.isBlank(longitude)) {
                   AddFavouriteFragment fragment_add_favourite = new AddFavouriteFragment();
                   // cab_type is always null from this screen, and favourite_location may be null
                   // even when both coordinates are present.
                   fragment_add_favourite.setArguments(BundleBuilder.build(
                           new Pair<>("favourite_location", locationAddress),
                           new Pair<>("cab_type", null),
                           new Pair<>("latitude", latitude),
                           new Pair<>("longitude", longitude),
                           new Pair<>("address_fetched_from", addressFetchedFrom)
                   ));
                   RTExtensionsKt.showDialogInChildFragment(screen, fragment_add_favourite);
               }

               break;
           }
        }

    }
}
