/*
 * Handles view-model emissions for the confirm-ride screen, with one branch per kind, so a single
 * Function1 class can serve as many different observers. Each branch casts the emitted value to
 * the type its source produces and then updates the fragment. Branches cover reopening location
 * search, building or refreshing the horizontal cab list for outstation and rental packages,
 * toggling loading states and the secondary button, drawing nearby cabs on the map, fetching
 * booking details and redrawing cabs with request statuses. Adapters are kept on the fragment, so
 * the first emission builds one and later emissions only replace its items. Both the view model
 * passed in and the fragment's own view model are read.
 */
package app.booking.confirm

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.RemoteRequests
import app.analytics.AppUtils
import app.analytics.isNonEmptyList
import app.analytics.isNonPackage
import app.analytics.isOutstationPackage
import app.analytics.isRentalPackage
import app.analytics.logFirebaseEvent
import app.analytics.showView
import app.booking.AnchoredSmoothScroller
import app.booking.ui.RemoteNotificationData
import app.booking.ui.SupportItemAdapter
import app.booking3.AddressType
import app.dispatch.CreatorStateHolder
import com.prinorel.sytenor.booking.confirm_booking.RTConfirmYourRideFragment
import com.prinorel.sytenor.booking.confirm_booking.RTConfirmYourRideFragmentHandleRentalPackageAnimationClosure1x2x1 as RentalPackageLayoutManager
import com.prinorel.sytenor.repository.network.responses.RTLocalBookingCabsDetail
import com.prinorel.sytenor.repository.network.responses.RTNearByCab
import com.prinorel.sytenor.repository.network.responses.RTOutstationPackages
import com.prinorel.sytenor.repository.network.responses.RTRentalFare
import com.prinorel.sytenor.widgets.RTMaterialButton
import com.facebook.shimmer.ShimmerFrameLayout

class RideStateObserver(
    val viewModel: LocalBookingViewModel,
    val fragment: RTConfirmYourRideFragment,
    val kind: Int,
) : Function1<Any?, Any> {

    /**
     * Takes the same arguments as the primary constructor with the fragment first, and only
     * reorders them.
     */
    constructor(
        fragment: RTConfirmYourRideFragment,
        viewModel: LocalBookingViewModel,
        kind: Int,
    ) : this(viewModel, fragment, kind)

    /**
     * Always returns Unit. Each branch casts the value first, so a value of the wrong type throws
     * ClassCastException before any UI change.
     */
    override fun invoke(value: Any?): Any {
        val f = fragment
        val vm = viewModel
        when (kind) {
            0 -> {
                // Kind 0: the emitted AddressType's value goes to openLocationSearch, along with
                // the selected location index, the stop flag and the cached pickup, stop and drop
                // coordinates and names.
                val fromValue = value as AddressType
                val updatedAddressIndex = vm.localCabCityId
                val fragment = f
                val fareViewModel = fragment.viewModel
                fareViewModel.isCabsLoaded = false
                val tripCount = fareViewModel.isOutstationBooking
                val cacheHolder = RemoteRequests.cacheHolder
                val prepickLat = cacheHolder.pickupLocation.latitude
                val prepickLong = cacheHolder.pickupLocation.longitude
                // Each name is the first part of its cached address, and is null when that address
                // is null.
                val prepickName = cacheHolder.pickupLocation.address?.first
                val stopLat = cacheHolder.stopLocation.latitude
                val stopLong = cacheHolder.stopLocation.longitude
                val stopName = cacheHolder.stopLocation.address?.first
                val dropLat = cacheHolder.dropLocation.latitude
                val dropLong = cacheHolder.dropLocation.longitude
                val dropName = cacheHolder.dropLocation.address?.first
                // Null when there is no selected cab detail.
                val packageType = fareViewModel.getCabsDetail()?.packageTypeSlug
                fragment.openPlaceSearch(
                    fromValue.value, updatedAddressIndex, tripCount,
                    prepickLat, prepickLong, prepickName,
                    stopLat, stopLong, stopName,
                    dropLat, dropLong, dropName,
                    true, false,
                    packageType, null, null,
                    "confirm_your_ride"
                )
            }

            1 -> {
                // Kind 1: the booking detail itself is not read. Cabs are flagged for refresh, the
                // list scrolls to the selected cab, the cab selection is refreshed and the low
                // balance warning is rechecked.
                val bookingDetail = value as RTLocalBookingCabsDetail?
                vm.shouldRefreshCabs = true
                f.scrollToSelectedCab()
                RTConfirmYourRideFragment.refreshCabSelection(vm, f)
                f.updateLowBalanceWarning()
            }

            2 -> {
                // Kind 2, outstation packages: the first emission builds the adapter, its listener
                // and scroller, reveals the cab containers and sets up the RecyclerView. Later
                // emissions reuse the adapter, replace its items and notify a full data change.
                val outstationPackages = value as List<RTOutstationPackages>
                val binding = f.bottomLayoutConfirmBooking
                val fragment2 = f
                if (fragment2.outstationAdapter == null) {
                    AppUtils.getViewWidthWithoutMargins(
                        f.requireContext() as FragmentActivity,
                        binding.rvNearByCabs
                    )

                    f.requireContext().resources.getDimensionPixelSize(2131166079)

                    val listener =
                        CreatorStateHolder(19, f, vm)
                    val adapter = SupportItemAdapter(2)
                    adapter.items = outstationPackages
                    adapter.listener = listener
                    outstationPackages.size
                    fragment2.outstationAdapter = adapter
                    val scrollerHelper = AnchoredSmoothScroller(f.requireContext(), 1)
                    fragment2.cabScrollListener = scrollerHelper
                    binding.nsvNearByCabs.showView()
                    binding.llNearByCabs.showView()
                    binding.rvNearByCabs.showView()
                    binding.rvNearByCabs.layoutManager =
                        LinearLayoutManager(f.requireContext(), 0, false)
                    binding.rvNearByCabs.itemAnimator = DefaultItemAnimator()
                    binding.rvNearByCabs.adapter = fragment2.outstationAdapter
                } else {
                    val support = fragment2.outstationAdapter
                    // Non-null, because this branch runs only when the adapter was already set.
                    support!!.items = outstationPackages
                    outstationPackages.size
                    support.notifyDataSetChanged()
                }
                // Only when at least one package exists does the first package's cab type set
                // the button colors, and the selection resets to index 0.
                if (outstationPackages.isNotEmpty()) {
                    f.updateButtonColors(outstationPackages[0].cabType)
                    vm.selectedCabIndex = 0
                    f.scrollToSelectedCab()
                }
            }

            3 -> {
                // Kind 3, rental fares: the adapter is built the same way as in kind 2, with its
                // own listener and scroller, and the primary button is enabled on the first build
                // only.
                val rentalFares = value as List<RTRentalFare>
                val binding = f.bottomLayoutConfirmBooking
                // The scroll container is shown on every emission, not only on the first build.
                binding.nsvNearByCabs.showView()
                val fragment3 = f
                if (fragment3.rentalAdapter == null) {
                    AppUtils.getViewWidthWithoutMargins(
                        f.requireContext() as FragmentActivity,
                        binding.rvNearByCabs
                    )

                    f.requireContext().resources.getDimensionPixelSize(2131166079)

                    val scrollListenerAdapter =
                        RemoteNotificationData(f, 20)
                    val adapter = SupportItemAdapter(3)
                    adapter.items = rentalFares
                    adapter.listener = scrollListenerAdapter
                    rentalFares.size
                    fragment3.rentalAdapter = adapter
                    val scrollerHelper = AnchoredSmoothScroller(f.requireContext(), 2)
                    fragment3.cabScrollListener = scrollerHelper
                    binding.llNearByCabs.showView()
                    binding.rvNearByCabs.showView()
                    binding.rvNearByCabs.layoutManager =
                        LinearLayoutManager(f.requireContext(), 0, false)
                    binding.rvNearByCabs.itemAnimator = DefaultItemAnimator()
                    binding.rvNearByCabs.adapter = fragment3.rentalAdapter
                    (binding.layoutBookingButtons.primaryButton as RTMaterialButton).isEnabled =
                        true
                } else {
                    val support2 = fragment3.rentalAdapter
                    support2!!.items = rentalFares
                    rentalFares.size
                    support2.notifyDataSetChanged()
                }
                // Binds the fare at the view model's selected rental index. For example, index 2
                // with three fares shows the third one, while an index past the end throws.
                val fare = rentalFares[vm.selectedRentalIndex]
                f.bindRentalFare(fare)
                f.updateButtonColors(fare.cabType.cabType)
                // Only when a rental has been chosen does the cab selection follow the rental
                // index and the list scroll to it.
                if (vm.isPackageSelected) {
                    vm.selectedCabIndex = vm.selectedRentalIndex
                    f.scrollToSelectedCab()
                }
                f.updateLowBalanceWarning()
            }

            4 -> {
                // Kind 4: the flag becomes the isLoading state of the adapter that matches the
                // package type, checked in the order non-package, rental, outstation. A type that
                // matches none changes nothing, and a null adapter is skipped.
                val isLastPage = value as Boolean
                if (vm.packageType.isNonPackage()) {
                    val support3 = f.cabsAdapter
                    if (support3 != null) {
                        support3.hasMorePage = isLastPage
                        support3.notifyDataSetChanged()
                        // The booking detail is rebound only when the cabs adapter exists, and its
                        // second argument is the inverse of the flag.
                        f.bindBookingDetail(vm.localBookingCabs, !isLastPage)
                    }
                } else if (vm.packageType.isRentalPackage()) {
                    val support5 = f.rentalAdapter
                    if (support5 != null) {
                        support5.hasMorePages = isLastPage
                        support5.notifyDataSetChanged()
                    }
                    // For rental and outstation, a true flag disables the secondary button and
                    // dims it to 0.5 alpha, while false enables it at full opacity.
                    val binding2 = f.bottomLayoutConfirmBooking
                    (binding2.layoutBookingButtons.secondaryButton as RTMaterialButton).isEnabled = !isLastPage
                    (binding2.layoutBookingButtons.secondaryButton as RTMaterialButton)
                        .alpha = if (isLastPage) 0.5f else 1.0f
                } else if (vm.packageType.isOutstationPackage()) {
                    val support6 = f.outstationAdapter
                    if (support6 != null) {
                        support6.hasMorePages = isLastPage
                        support6.notifyDataSetChanged()
                    }
                    val binding3 = f.bottomLayoutConfirmBooking
                    (binding3.layoutBookingButtons.secondaryButton as RTMaterialButton).isEnabled = !isLastPage
                    (binding3.layoutBookingButtons.secondaryButton as RTMaterialButton)
                        .alpha = if (isLastPage) 0.5f else 1.0f
                }
            }

            5 -> {
                // Kind 5, nearby cabs: a null or empty list is logged as an event, using the
                // rental event name when booking a rental.
                val cabs = value as List<RTNearByCab>?
                if (!cabs.isNonEmptyList()) {
                    if (vm.isRentalBooking) {
                        logFirebaseEvent("NO_CABS_FOR_RIDE_NOW_RENTAL")
                    } else {
                        logFirebaseEvent("NO_CABS_FOR_RIDE_NOW")
                    }
                }
                // A null list skips drawing entirely, but an empty list still reaches
                // showNearByCabsInMap as an empty filtered list.
                if (cabs != null) {
                    if (vm.isRentalBooking) {
                        val map1 = f.mapFragment
                        if (map1 != null) {
                            map1.mapShown = true
                        }
                    }
                    val map = f.mapFragment
                    if (map != null) {
                        val filtered = ArrayList<RTNearByCab>()
                        for (cab in cabs) {
                            // A cab is dropped only when canShowInMap is explicitly false. For
                            // flags true, null and false, two cabs are drawn.
                            if (cab.canShowInMap == null || cab.canShowInMap == true) {
                                filtered.add(cab)
                            }
                        }
                        map.showNearByCabsInMap(filtered)
                    }
                }
                // For a rental with no cabs, the camera is animated to the pickup marker's
                // position at the map's current zoom level, with the coordinates passed as
                // strings. This happens only if the map, the marker and the position are all
                // non-null.
                if (vm.isRentalBooking && !cabs.isNonEmptyList()) {
                    val map2 = f.mapFragment
                    if (map2 != null) {
                        val markerOptions = map2.pickupMarker
                        if (markerOptions != null) {
                            val position = markerOptions.position
                            if (position != null) {
                                map2.animateCamera(
                                    position.latitude.toString(),
                                    position.longitude.toString(),
                                    map2.zoomLevel
                                )
                            }
                        }
                    }
                }
            }

            6 -> {
                // Kind 6: the Boolean only signals a change, and fare details are read again from
                // the view model's current value.
                value as Boolean?
                f.updateFareDetails(vm.fareDetails().value)
            }

            7 -> {
                val cabs = value as List<RTNearByCab>
                f.showNearByLocalCabs(cabs, null)
                RTConfirmYourRideFragment.refreshCabSelection(vm, f)
            }

            8 -> {
                // Kind 8: details are fetched only when the emitted id is non-null and equals the
                // fragment's selected cab id, so an id that no longer matches the selection is
                // ignored.
                val selectedCabId = value as Int?
                if (selectedCabId != null &&
                    selectedCabId == f.viewModel.rideNowBookingId
                ) {
                    vm.fetchBookingDetails(selectedCabId)
                }
            }

            9 -> {
                // Kind 9 passes the loading flag straight to updateLoadingState.
                val isShowing = value as Boolean
                f.updateLoadingState(vm, isShowing)
            }

            10 -> {
                // Kind 10: while loading, the rental package list and its value text are set to
                // View.GONE (8) and the shimmer to View.VISIBLE (0). When loading ends, the
                // reverse applies.
                val isShowing = value as Boolean
                val binding = f.bottomLayoutConfirmBooking
                val inner = binding.layoutRentalPackages
                val vis = !isShowing
                (inner.rvRentalPackages as RecyclerView).visibility = if (vis) 0 else 8
                (inner.tvRentalPackagesValue as TextView).visibility = if (vis) 0 else 8
                val shimmer = inner.shimmerLayoutRental as ShimmerFrameLayout
                shimmer.visibility = if (isShowing) 0 else 8
                val support = f.rentalPackagesAdapter
                val unit = if (support != null) {
                    // If the adapter already has this loading state, only updateLoadingState runs
                    // and the method returns early, skipping the notify call and the shimmer
                    // toggle.
                    if (support.hasMorePages == isShowing) {
                        f.updateLoadingState(vm, isShowing)
                        return Unit
                    }
                    support.hasMorePages = isShowing
                    support.notifyDataSetChanged()
                    Unit
                } else {
                    null
                }
                // Null means no adapter existed yet. One is created with the current loading flag
                // and attached to the shimmer RecyclerView through a horizontal
                // RentalPackageLayoutManager.
                if (unit == null) {
                    f.rentalPackagesAdapter = SupportItemAdapter(
                        null,
                        null,
                        isShowing
                    )
                    val layoutManager = RentalPackageLayoutManager(0)
                    val r = inner.rvRentalPackagesShimmer as RecyclerView
                    r.layoutManager = layoutManager
                    r.adapter = f.rentalPackagesAdapter
                }
                // Reached on first creation or on a real state change, and the shimmer's active
                // state then follows the flag.
                AppUtils.setShimmerActive(shimmer, isShowing)
                f.updateLoadingState(vm, isShowing)
            }

            else -> {
                // Any other kind: a map of request statuses. When present, the cab list layout is
                // reset and the cabs adapter is cleared. The current local cabs are then shown
                // again with the statuses if any exist, and the low balance warning is rechecked.
                val requestStatusesMap = value as Map<String, String>?
                if (requestStatusesMap != null) {
                    f.bottomLayoutConfirmBooking.rvNearByCabs.layoutManager
                        ?.removeAllViews()
                    f.cabsAdapter = null
                    val vm2 = f.viewModel
                    val cabsLiveData = vm2.cabListLiveData().value
                    if (cabsLiveData != null) {
                        vm2.shouldRefreshCabs = true
                        f.showNearByLocalCabs(cabsLiveData, requestStatusesMap)
                    }
                    f.updateLowBalanceWarning()
                }
                // Runs even when the map is null, so the cache holder always takes the view
                // model's latest request statuses.
                RemoteRequests.cacheHolder.requestStatuses = vm.requestStatuses().value
            }

        }
        return Unit
    }
}
