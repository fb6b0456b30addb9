/*
 * Click listener that serves three screens, chosen by type, and casts host, data and container
 * differently in each branch. Type 0 confirms the pickup on the nearby-cabs screen. It resets
 * booking flags and swaps the bottom sheets. It may replace the cached pickup with a checked
 * special-polygon address. It then either geocodes the pickup or fetches nearby cabs. Type 1
 * checks the drop-off and cab choice on the confirm-ride screen before showing a dialog or the
 * booking info alert. Any other type reports a place picked from a search list. Branches read and
 * write the shared booking state in RemoteRequests.cacheHolder directly.
 */
package app.booking

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import api.RemoteRequests
import app.analytics.LocationUtils as LocationValidator
import app.analytics.logFirebaseEvent
import app.analytics.showDialogInChildFragment
import app.analytics.toBooleanOrFalse
import app.analytics.trackFragmentClick
import app.booking.callbacks.BaseBookingViewModel
import app.booking.callbacks.NearbyCabsBaseFragment
import app.booking.callbacks.LocationDetails
import app.booking.confirm.LocalBookingViewModel
import app.booking.confirm.RideFragment
import app.booking3.AddressType
import app.booking3.NearbyCabsAnalytics
import app.booking3.PreferenceStore
import app.booking3.SafeClickListener
import com.prinorel.sytenor.databinding.ConfirmRideBinding
import app.measure.DialogHelper.Companion.showAlertDialog
import app.places.PlaceSearchAdapter
import app.text.CommaJoiner
import com.prinorel.sytenor.R
import com.prinorel.sytenor.booking.confirm_booking.RTConfirmYourRideFragment
import com.prinorel.sytenor.repository.network.responses.RTLocalBookingCabsDetail
import com.prinorel.sytenor.repository.network.responses.RTPlace
import com.prinorel.sytenor.widgets.RTElevatedConstraintLayout
import com.prinorel.sytenor.widgets.RTTripLocations

/**
 * The meaning of each field depends on type: fragment, view model and trip-locations view for type
 * 0; fragment, view model and binding for type 1; place, address string and adapter otherwise.
 */
class BookingClickListener(
    private val host: Any,
    private val data: Any,
    private val container: Any,
    private val type: Int,
) : SafeClickListener(0) {

    override fun onSafeClick(view: View?) {
        when (type) {
            0 -> {
                val parentFragment = host as NearByCabsFragment
                val viewModel = data as CabSelectionViewModel
                parentFragment.trackFragmentClick("NearByCabsScreen", "ConfirmLocationButton")
                viewModel.isCameraFixed = true
                val baseBookingViewModel = parentFragment.getViewModel()
                baseBookingViewModel.isRentalFlag = false
                baseBookingViewModel.isSharedRide = false
                baseBookingViewModel.isLocationConfirmed = false
                parentFragment.restrictionSheetBehavior?.state = 5
                parentFragment.bookingSheetBehavior?.state = 3
                baseBookingViewModel.couponLiveData.value = true
                parentFragment.onLayoutReady(
                    parentFragment.getBookingBinding().bookingLayout as RTElevatedConstraintLayout,
                )
                val specialPolygon = parentFragment.getViewModel().specialPolygon
                // Each level is null-checked. With no special polygon, no address details, or no
                // checked entry, the cached pickup is left unchanged.
                if (specialPolygon != null) {
                    val specialPolygonAddressDetails =
                        specialPolygon.specialPolygonAddressDetails
                    if (specialPolygonAddressDetails != null) {
                        // The first checked address of the special polygon becomes the pickup.
                        val checkedDetails = specialPolygonAddressDetails.firstOrNull { it.isChecked }
                        if (checkedDetails != null) {
                            val bookingCache = RemoteRequests.cacheHolder
                            // The cached pickup is marked as picked on the map, gets the checked
                            // entry's coordinates as strings, and has its old address components
                            // cleared so they don't describe the new point.
                            bookingCache.isSpecialLocationConfirmed = true
                            val pickup = bookingCache.pickup
                            pickup.addressFetchedFrom = "geocoding"
                            pickup.placeSelectionMethod = "google_map"
                            pickup.latitude = checkedDetails.latitude.toString()
                            pickup.longitude = checkedDetails.longitude.toString()
                            // The polygon name is read through data's view model, while the
                            // polygon checked above came from the fragment's view model.
                            val fullAddress = CommaJoiner.join(
                                checkedDetails.address,
                                ", ",
                                viewModel.specialPolygon?.name,
                            )
                            // The joined text fills both halves of the address pair and also
                            // becomes the place name.
                            pickup.address = Pair(fullAddress, fullAddress)
                            pickup.placeName = fullAddress
                            pickup.addressComponents = null
                        }
                    }
                }
                // The pickup text is refreshed from the cache whether or not it was replaced
                // above. A null address sets null text.
                val address = RemoteRequests.cacheHolder.pickup.address
                (container as RTTripLocations).setPickupLocationText(address?.second ?: null)
                parentFragment.resetBookingList()
                val response = NearbyCabsBaseFragment.session.getSyncData()
                // When sync data asks for address components and no fare has loaded yet, the
                // pickup is geocoded and the click ends there without fetching cabs.
                if (response != null && response.needToFetchAddressComponents) {
                    val cabSelectionViewModel = parentFragment.getViewModel()
                    if (!cabSelectionViewModel.fareLoaded) {
                        // A missing or unparsable coordinate becomes 0.0. For example, a latitude
                        // of "abc" geocodes at 0.0.
                        val latitude = RemoteRequests.cacheHolder.pickup.latitude
                            ?.toDoubleOrNull() ?: 0.0
                        val longitude = RemoteRequests.cacheHolder.pickup.longitude
                            ?.toDoubleOrNull() ?: 0.0
                        viewModel.mapDragSource = "Confirm Location"
                        viewModel.geocodeAddress(
                            latitude,
                            longitude,
                            AddressType.PICKUP,
                            false,
                            true,
                        )
                        return
                    }
                    // With a fare already loaded, the flag is cleared, so the next confirm that
                    // needs components geocodes again.
                    cabSelectionViewModel.fareLoaded = false
                    if (!cabSelectionViewModel.isSharedRide) {
                        parentFragment.scheduleCameraUpdate()
                    }
                }
                // This is reached when components aren't required or a fare had loaded. A null
                // cached address type falls back to PICKUP.
                viewModel.fetchNearbyCabs(
                    true,
                    RemoteRequests.cacheHolder.addressType ?: AddressType.PICKUP,
                    viewModel.getPackageId(),
                )
            }

            1 -> {
                val parentFragment = host as RTConfirmYourRideFragment
                val viewModel = data as LocalBookingViewModel
                parentFragment.trackFragmentClick("ConfirmBookingScreen", "ConfirmBookingButton")
                // The checks run only when toBooleanOrFalse of walletLiveData's value is false.
                // Otherwise the click only records the tracking event.
                if (!(viewModel.walletLiveData.value as Boolean?).toBooleanOrFalse()) {
                    // A stop with coordinates and no drop-off is promoted to the drop-off, and the
                    // stop is cleared. The stop field then shows the new drop-off address, and
                    // continuing needs another click.
                    if (LocationValidator.hasCoordinates(RemoteRequests.cacheHolder.stop) &&
                        !LocationValidator.hasCoordinates(RemoteRequests.cacheHolder.dropOff)
                    ) {
                        BaseBookingViewModel.setDropOffDetails(
                            RemoteRequests.cacheHolder.stop,
                        )
                        BaseBookingViewModel.setStopDetails(LocationDetails())
                        val str = (container as ConfirmRideBinding).tripLocations
                        val address2 = RemoteRequests.cacheHolder.dropOff.address
                        str.setStopLocationText(address2?.second ?: null)
                        return
                    }
                    val selCab = viewModel.getCabsDetail()
                    // A cab that requires a drop-off blocks booking with an error dialog while the
                    // drop-off has no coordinates.
                    if (selCab != null && selCab.isDropOffRequired &&
                        !LocationValidator.hasCoordinates(RemoteRequests.cacheHolder.dropOff)
                    ) {
                        showAlertDialog(
                            parentFragment.requireActivity() as FragmentActivity,
                            parentFragment.getString(R.string.error_unspecified_destination),
                            positiveButtonText = parentFragment.getString(R.string.button_ok),
                        )
                        return
                    }
                    val vehicle = viewModel.selectedCabType
                    // Cab type "Auto", compared ignoring case, also requires a drop-off with
                    // coordinates.
                    if ("Auto".equals(vehicle, ignoreCase = true) &&
                        !LocationValidator.hasCoordinates(RemoteRequests.cacheHolder.dropOff)
                    ) {
                        showAlertDialog(
                            parentFragment.requireActivity() as FragmentActivity,
                            parentFragment.getString(R.string.msg_intercity_drop_off_restriction),
                            positiveButtonText = parentFragment.getString(R.string.button_ok),
                        )
                        return
                    }
                    // Cab type "pink" shows RideFragment with the selected cab's description
                    // instead of the info alert. It returns even when no selected cab is found, so
                    // nothing is shown in that case.
                    if ("pink".equals(vehicle, ignoreCase = true)) {
                        val cabs =
                            viewModel.cabListLiveData().value as MutableList<RTLocalBookingCabsDetail>?
                        val selectedCab = if (cabs != null) viewModel.findSelectedCab(cabs) else null
                        if (selectedCab != null) {
                            parentFragment.collapseBottomSheet()
                            showDialogInChildFragment(
                                parentFragment,
                                RideFragment().apply {
                                    arguments = Bundle().apply {
                                        putString(
                                            "pink_taxi_description",
                                            selectedCab.cabTypeDescription,
                                        )
                                    }
                                },
                            )
                        }
                        return
                    }
                    // The event name records whether the booking is a rental or a normal one.
                    if (viewModel.isRentalBooking) {
                        logFirebaseEvent("RENTAL_BOOKING_SELECTED")
                    } else {
                        logFirebaseEvent("NORMAL_BOOKING_SELECTED")
                    }
                    // Only rides that pass every check above reach the info alert built from the
                    // cached configuration.
                    val configuration = RemoteRequests.cacheHolder.infoAlert
                    parentFragment.showBookingInfoAlert(configuration)
                }
            }

            else -> {
                // Any type other than 0 or 1 means a search result was tapped: the address is
                // tracked, and the place is passed to the adapter's callback.
                val item = host as RTPlace
                val placeAddress = data as String
                NearbyCabsAnalytics.trackAddressSelected(
                    placeAddress,
                    item.type,
                )
                (container as PlaceSearchAdapter).placeSearchCallback.onPlaceSelected(item)
            }
        }
    }
}
