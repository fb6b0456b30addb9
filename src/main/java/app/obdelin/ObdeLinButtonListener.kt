/*
 * Handles three buttons on the drag-and-search screen through SafeClickListener, selected by kind:
 * 0 recentres on the device location, 1 opens the add-favourite dialog, and any other value
 * confirms the chosen location. Confirmation first folds a checked special-polygon address into
 * the view model's place. It then routes the place by source screen and location type to a fare
 * check, a map event, a drop confirmation or place validation.
 */
package app.obdelin

import android.view.View
import androidx.core.os.bundleOf
import favourites.AddFavouriteFragment as FavouriteLocationFragment
import app.booking3.NearbyCabsAnalytics
import app.booking3.SafeClickListener
import app.analytics.showDialogInChildFragment
import app.analytics.trackFragmentClick
import api.RemoteRequests
import com.google.android.material.bottomsheet.BottomSheetBehavior

class ObdeLinButtonListener(
    private val fragment: DragAndSearchFragment,
    private val kind: Int
) : SafeClickListener() {

    override fun onSafeClick(safeView: View) {
        when (kind) {
            0 -> {
                fragment.viewModel.analyticsScreenName = "Change Location"
                fragment.trackFragmentClick("DragAndSearchScreen", "CurrentLocationButton")
                val behavior = fragment.bottomSheetBehavior
                // The loading state is shown only while the sheet is fully expanded; in any other
                // state the lookup starts without it.
                if (behavior?.state == BottomSheetBehavior.STATE_EXPANDED) {
                    fragment.showLocationLoading()
                }
                fragment.useCurrentLocation()
            }
            1 -> {
                val vm = fragment.viewModel
                fragment.trackFragmentClick("DragAndSearchScreen", "AddToFavouriteSelected")
                val selected = vm.selectedAddress?.first as String?
                var defaultAddress: String? = selected
                val lat = vm.placeTitle
                val lng = vm.placeSubtitle
                val source = vm.extra
                // The dialog opens only when both stored values, passed as latitude and longitude,
                // are non-blank. Otherwise the click does nothing beyond tracking.
                if (lat != null && !lat.isBlank() && lng != null && !lng.isBlank()) {
                    val dialog = FavouriteLocationFragment()
                    dialog.arguments = bundleOf(
                        "favourite_location" to defaultAddress,
                        "cab_type" to null,
                        "latitude" to lat,
                        "longitude" to lng,
                        "address_fetched_from" to source
                    )
                    fragment.showDialogInChildFragment(dialog)
                }
            }
            else -> {
                val vm = fragment.viewModel
                fragment.trackFragmentClick("DragAndSearchScreen", "ConfirmLocationButton")
                vm.isInSpecialPolygon = false
                val sp = vm.specialPolygonDetails
                if (sp != null) {
                    val addressDetails = sp.specialPolygonAddressDetails
                    if (addressDetails != null) {
                        // For every item, the map's special polygon is removed and the confirmed
                        // flag is set, even when the item is unchecked. A checked item rewrites
                        // the place: address "Gate 2" with name "Central Station" becomes "Gate 2,
                        // Central Station", and its coordinates are stored as strings. If several
                        // items are checked, the last one wins.
                        for (item in addressDetails) {
                            fragment.mapFragment?.removeSpecialPolygon()
                            RemoteRequests.cacheHolder.isSpecialLocationConfirmed = true
                            if (item.isChecked) {
                                val place = vm.place
                                val addr = item.address
                                val name = vm.specialPolygonDetails?.name
                                val finalAddr = "$addr, $name"
                                place?.placeName = finalAddr
                                place?.description = finalAddr
                                place?.latitude = item.latitude.toString()
                                place?.longitude = item.longitude.toString()
                                place?.addressComponents = null
                            }
                        }
                    }
                }
                val stopType = vm.place?.type
                NearbyCabsAnalytics.trackAddressSelected(vm.locationType, stopType)
                // The source-screen check takes precedence over the location type. The place must
                // be non-null here, or !! throws.
                if ("in_progress_or_upcoming_booking".equals(vm.sourceScreen, ignoreCase = true)) {
                    vm.checkLocationAndFare(vm.place!!)
                } else if ("dropoff".equals(vm.locationType, ignoreCase = true)) {
                    vm.mapEvent.value = vm.place
                } else {
                    val townData = vm.syncRepository.getSyncData()
                    // When the sync data asks for address components, a favourite without a city
                    // id goes to confirmDropLocation instead of validation. A favourite with a
                    // city id has the flag consumed (reset to false), so the next confirmation is
                    // checked again.
                    if (townData != null && townData.needToFetchAddressComponents) {
                        val inner = fragment.viewModel
                        if (!inner.favouriteHasCityId) {
                            fragment.confirmDropLocation()
                            return
                        }
                        inner.favouriteHasCityId = false
                    }
                    vm.validatePlace(vm.locationType, vm.place!!)
                }
            }
        }
    }
}
