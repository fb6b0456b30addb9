/*
 * Combines three callbacks for the cab-selection screen in one function object, with caseIndex
 * choosing the branch. A readiness flag hands the CabSelectionViewModel to the fragment. An
 * address type opens place search with the trip locations cached in RemoteRequests.cacheHolder,
 * plus two completeness flags derived from that cache. A nearby-cab list recenters the map and
 * logs an event when no cabs are available, then plots whatever list arrived.
 */
package app.booking

import app.analytics.LocationUtils
import app.analytics.isNonEmptyList as hasCabsAvailable
import app.analytics.isOutstationPackage
import app.analytics.isPickupStop
import app.analytics.logFirebaseEvent
import app.booking3.AddressType
import api.RemoteRequests
import com.prinorel.sytenor.repository.network.responses.RTCabsDetail
import com.prinorel.sytenor.repository.network.responses.RTNearByCab
import kotlin.jvm.internal.Lambda

class BookingSearchHandler(val fragment: NearByCabsFragment,
                           val viewModel: CabSelectionViewModel,
                           val caseIndex: Int) : Lambda<Any?>(1), Function1<Any?, Any?> {

    /**
     * This convenience constructor fixes caseIndex at 2, which routes into the nearby-cabs branch.
     */
    constructor(viewModel: CabSelectionViewModel, fragment: NearByCabsFragment) : this(fragment, viewModel, 2)

    /**
     * Applies the view model to the fragment once the flag is set
     * @param isReady Boolean flag received from the observer
     */
    private fun handleReadyState(isReady: Boolean) {
        // A false flag is ignored, so onViewModelReady runs only on true values.
        if (isReady) {
            fragment.onViewModelReady(viewModel)
        }
    }

    /**
     * Processes booking/search request
     * @param addressType Address type for booking search
     */
    private fun processBookingSearch(addressType: AddressType) {
        // Set the cab type from viewModel
        val cabTypeId = viewModel.getCabTypeIdValue()
        // The category, current cab and route list come from the fragment's view model. The
        // CabSelectionViewModel supplies only the cab type id.
        val bookingViewModel = fragment.viewModel

        // Get outstation packages
        val outstationCabs = (bookingViewModel.routeLiveData.value as List<RTCabsDetail>?)
            ?.filter { "outstation_package" == it.packageTypeSlug }

        val locationCache = RemoteRequests.cacheHolder
        val hasPickupAndDropOff: Boolean
        val isStopIncomplete: Boolean
        // In outstation pickup-drop mode, the pickup-and-drop-off flag is always false, and only a
        // STOP search checks the stop. The stop counts as incomplete if its latitude, longitude or
        // either address part is null or blank.
        if (locationCache.isOutstationPickUpDrop) {
            hasPickupAndDropOff = false
            // A stop needs coordinates and both address parts
            isStopIncomplete = if (addressType == AddressType.STOP) {
                val stopDetails = RemoteRequests.cacheHolder.stopDetails
                stopDetails.latitude.isNullOrBlank() ||
                        stopDetails.longitude.isNullOrBlank() ||
                        stopDetails.address?.second.isNullOrBlank() ||
                        stopDetails.address?.first.isNullOrBlank()
            } else false
        } else {
            // Outside that mode, the flag requires coordinates on both the drop-off and the
            // pickup, and the stop is never treated as incomplete.
            hasPickupAndDropOff = LocationUtils.hasCoordinates(locationCache.dropOffDetails) &&
                    LocationUtils.hasCoordinates(RemoteRequests.cacheHolder.pickupDetails)
            isStopIncomplete = false
        }

        // True when isPickupStop accepts the address type or the stop check failed. For example, a
        // STOP search in outstation mode with a blank stop latitude gives true.
        val isPickupOrStopIncomplete = isPickupStop(addressType) || isStopIncomplete

        // Check if booking is outstation
        val isOutstationBooking = isOutstationPackage(bookingViewModel.getSelectedCategory())

        val cache = RemoteRequests.cacheHolder

        // Call search with all location details
        fragment.openPlaceSearch(
            addressType.value,
            cabTypeId,
            isOutstationBooking,
            cache.pickupDetails.latitude,
            cache.pickupDetails.longitude,
            cache.pickupDetails.address?.first,
            cache.stopDetails.latitude,
            cache.stopDetails.longitude,
            cache.stopDetails.address?.first,
            cache.dropOffDetails.latitude,
            cache.dropOffDetails.longitude,
            cache.dropOffDetails.address?.first,
            isPickupOrStopIncomplete,
            hasPickupAndDropOff,
            bookingViewModel.getSelectedCategory(),
            bookingViewModel.currentCab,
            outstationCabs?.firstOrNull(),
            "book_your_ride"
        )
    }

    /**
     * Handles cabs availability
     * @param cabsDetails List of available cabs
     */
    private fun handleNearByCabs(cabsDetails: List<RTNearByCab>?) {
        // When isNonEmptyList rejects the list, the camera moves to the cached pickup at zoom 16
        // and a no-cabs event is logged. The rental variant of the event is chosen by a
        // case-insensitive match on rental_package.
        if (!hasCabsAvailable(cabsDetails)) {
            // Move map to pickup location
            val pickUpDetails = RemoteRequests.cacheHolder.pickupDetails
            fragment.mapFragment?.animateCamera(
                pickUpDetails.latitude,
                pickUpDetails.longitude,
                16f
            )

            // Log appropriate event based on category
            val category = viewModel.getSelectedCategory()
            if ("rental_package".equals(category, ignoreCase = true)) {
                logFirebaseEvent("NO_CABS_FOR_RIDE_NOW_RENTAL")
            } else {
                logFirebaseEvent("NO_CABS_FOR_RIDE_NOW")
            }
        }

        // Show cabs on map
        if (cabsDetails != null) {
            // Any non-null list is drawn, including an empty one, so an empty list runs both this
            // block and the one above. mapShown is set before the cabs are plotted, and
            // cabsBoundsFitted is reset after. A null list leaves the map untouched.
            fragment.toolbarBinding?.clear()
            fragment.mapFragment?.removeSpecialPolygon()
            fragment.showNearByCabs()
            val mapFragment = fragment.mapFragment
            mapFragment?.mapShown = true
            mapFragment?.showNearByCabsInMap(cabsDetails)
            fragment.mapFragment?.cabsBoundsFitted = false
        }
    }

    override fun invoke(param: Any?): Any? {
        // caseIndex 0 takes a Boolean, 1 takes an AddressType, and any other value takes a
        // nullable cab list; a mismatched argument throws ClassCastException.
        return when (caseIndex) {
            0 -> {
                handleReadyState(param as Boolean)
                Unit
            }

            1 -> {
                val addressType = param as AddressType
                processBookingSearch(addressType)
                Unit
            }

            else -> {
                val cabsDetails = param as List<RTNearByCab>?
                handleNearByCabs(cabsDetails)
                Unit
            }
        }
    }
}
