/*
 * Holds the confirm-booking screen's state for local, rental and outstation rides and builds its
 * requests from the trip kept in RemoteRequests.cacheHolder. fetchNearbyCabs and fetchRouteFare
 * cancel the earlier call stored in RemoteRequests.urlCall or terminalCall before queuing a new
 * one and storing it there. Their replies go to StringResponseCallback and TaxiResponseHandler.
 * restoreSelectedCab picks a cab type from the cab list and saves it to preferences, then applies
 * it through findSelectedCab and applyCabDetail. applyCurrentCab resets the booking state from
 * getCabsDetail(). Most LiveData here is created lazily on first access, so every caller shares
 * one instance.
 */
package app.booking.confirm

import android.app.Application
import android.content.SharedPreferences
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.lifecycle.MutableLiveData
import api.RemoteRequests
import api.RideErrorCallback
import app.analytics.AnalyticsManager.getFlowId
import app.analytics.AnalyticsManager.getPreviousFlowId
import app.analytics.isNonPackage
import app.analytics.isOutstationPackage
import app.analytics.isRentalPackage
import app.analytics.logFirebaseEvent
import app.booking.callbacks.LocationDetails
import app.booking.ui.RemoteNotificationData
import app.booking3.AddressType
import app.booking3.BookingHelper
import app.callback.RentalFaresViewModel as BaseLocalBookingViewModel
import app.menu.TaxiResponseHandler
import app.callbacks.ResponseCallback as StringResponseCallback
import app.network2.NetworkClients
import com.prinorel.sytenor.repository.network.requests.RTNearbyLocalCabsRequest
import com.prinorel.sytenor.repository.network.requests.RTRouteFareRequest
import com.prinorel.sytenor.repository.network.responses.RTLocalBookingCabsDetail
import com.prinorel.sytenor.repository.network.responses.RTRentalPackage
import com.prinorel.sytenor.repository.network.responses.RTSyncResponse
import com.google.gson.Gson
import app.pelreto.BookingRequestState

/**
 * Members used below but not declared here, such as bookingStep, fareLiveData, loaderLiveData,
 * rentalsState, repository and getCabsDetail, come from BaseLocalBookingViewModel.
 */
open class LocalBookingViewModel(application: Application) : BaseLocalBookingViewModel(application) {

    val lazyFareMap = lazy { MutableLiveData<Any>() }

    var isCabsLoaded = true

    var shouldRefreshCabs = true

    var cacheExpiryMillis = 84000L

    /**
     * Index in the cab list of the chosen type, written by restoreSelectedCab and
     * findFirstCabType.
     */
    var selectedCabIndex = 0

    var bookingTypeIndex = 0

    var isRouteFetched = false

    var isCurrentCabSet = false

    val lazyCabFilter = lazy { MutableLiveData<Any>() }

    val lazyRouteCache = lazy { MutableLiveData<Any>() }

    val lazyCabCache = lazy { MutableLiveData<Any>() }



    /**
     * Requests the nearby local cabs for the trip in cacheHolder. Only with shouldShowLoader are
     * the cab-list progress set to true and shouldRefreshCabs set; otherwise both keep their
     * values.
     */
    fun fetchNearbyCabs(bookingRemarks: String, shouldShowLoader: Boolean) {
        if (shouldShowLoader) {
            progressLiveData().value = true
            shouldRefreshCabs = true
        }
        val flowId = getFlowId()
        val previousFlowId = getPreviousFlowId()
        val pickupLatitude = RemoteRequests.cacheHolder.pickupLocation.latitude
        val pickupLongitude = RemoteRequests.cacheHolder.pickupLocation.longitude
        val localCabCityId = localCabCityId
        val dropOffLatitude = RemoteRequests.cacheHolder.dropOffLocation.latitude
        val dropOffLongitude = RemoteRequests.cacheHolder.dropOffLocation.longitude
        val stopLatitude = RemoteRequests.cacheHolder.stopLocation.latitude
        val stopLongitude = RemoteRequests.cacheHolder.stopLocation.longitude
        val pickupAddressComponents = RemoteRequests.cacheHolder.pickupLocation.addressComponents
        val addressComponents = RemoteRequests.cacheHolder.dropOffLocation.addressComponents
        val addressComponents2 = RemoteRequests.cacheHolder.stopLocation.addressComponents
        val pickupSuburbId = RemoteRequests.cacheHolder.pickupLocation.suburbId
        val dropOffSuburbId = RemoteRequests.cacheHolder.dropOffLocation.suburbId
        val stopSuburbId = RemoteRequests.cacheHolder.stopLocation.suburbId
        val serviceId = RemoteRequests.cacheHolder.serviceId
        val selectedCabTypeId = selectedCabTypeId
        val rTNearbyLocalCabsRequest = RTNearbyLocalCabsRequest(
            flowId,
            previousFlowId,
            pickupLatitude,
            pickupLongitude,
            bookingRemarks,
            localCabCityId,
            dropOffLatitude,
            dropOffLongitude,
            stopLatitude,
            stopLongitude,
            pickupAddressComponents,
            addressComponents,
            addressComponents2,
            pickupSuburbId,
            dropOffSuburbId,
            stopSuburbId,
            serviceId,
            selectedCabTypeId
        )
        // The reply is handled by StringResponseCallback with this view model and kind 24.
        val stringResponseCallback = StringResponseCallback(
            this, 24
        )
        // Stays null unless a non-empty booking state is built; it is passed as the first argument
        // of getNearbyLocalCabs.
        var b: String? = null
        // A case-insensitive match; only this remark fills confirmLocalBookingScreenEvent, so any
        // other remark leaves the event null.
        val equals =
            "location_changed_via_search_in_confirm_booking".equals(bookingRemarks, true)
        var e: String? = null
        if (equals) {
            e = "CONFIRM_LOCAL_BOOKING_SCREEN"
        }
        val bookingRequestState =
            BookingRequestState(confirmLocalBookingScreenEvent = e)
        // Gson leaves out null fields by default, so a state with no field set serializes to "{}",
        // which the next check drops.
        val bookingRequestState2: String = Gson().toJson(bookingRequestState)
        // An empty state object is not sent as a header
        if (!"{}".equals(bookingRequestState2, true)) {
            b = bookingRequestState2
        }
        val currentCity = getCurrentCity()
        // Cancelling first means only the latest nearby-cabs call can deliver a reply; the new
        // call is stored in urlCall after it is queued.
        RemoteRequests.urlCall?.cancel()
        val call = NetworkClients.userService().getNearbyLocalCabs(b, currentCity, rTNearbyLocalCabsRequest)
        RemoteRequests.api().enqueueCall(call, RideErrorCallback(stringResponseCallback))
        RemoteRequests.urlCall = call
    }





    /**
     * Re-chooses a cab type in the current cab list and republishes the list. It does nothing when
     * the list is null or empty.
     */
    fun restoreSelectedCab() {
        val list = cabListLiveData().value as List<RTLocalBookingCabsDetail>?
        if (list != null && list.isNotEmpty()) {
            val sharedPreferences: SharedPreferences = repository.prefs
            var str2: String?
            val savedCabType = sharedPreferences.getString("selected_cab_type", null)
            // The first entry with a non-blank type equal, ignoring case, to the saved
            // selected_cab_type. Its cityId keys the default lookup below and is null when nothing
            // matches.
            var bookingCabsDetail: RTLocalBookingCabsDetail? = null
            val iterator = list.iterator()
            while (iterator.hasNext()) {
                val bookingCabsDetail3: RTLocalBookingCabsDetail = iterator.next()
                val cabType: String? = bookingCabsDetail3.cabType
                if (cabType != null && !cabType.isBlank()) {
                    if (cabType.equals(savedCabType, true)) {
                        bookingCabsDetail = bookingCabsDetail3
                        break
                    }
                }
            }
            val cityId: Int? = bookingCabsDetail?.cityId
            val syncResponse: RTSyncResponse? = repository.getSyncData()
            val defaultCabTypes = syncResponse?.defaultCabTypes
            // With no default types in the sync data, or no sync data at all, the first regular
            // cab is used directly.
            if (defaultCabTypes != null && !defaultCabTypes.isEmpty()) {
                str2 = defaultCabTypes.get(cityId)
                var z2 = false
                if (null != str2 && !str2.isBlank()) {
                    // Marks every entry whose type equals the city default and clears all others.
                    // If several match, selectedCabIndex keeps the last one's index.
                    for (i in list.indices) {
                        val cabType2 = list[i].cabType
                        if (str2.equals(cabType2, true)) {
                            selectedCabIndex = i
                            list[i].isSelected = true
                            z2 = true
                        } else {
                            list[i].isSelected = false
                        }
                    }
                }
                // Fall back to the first regular cab when the city default is not listed
                if (!z2) {
                    str2 = findFirstCabType(list)
                }
            } else {
                // Here the isSelected flags are not touched before findSelectedCab.
                str2 = findFirstCabType(list)
            }
            // str2 can be null when no default matched and findFirstCabType found no regular cab;
            // the null is then saved and set as well.
            saveSelectedCabType(str2)
            selectedCabType = str2
            // Kotlin's nullable equals treats two nulls as equal, so with a null selectedCabType
            // only an entry whose cabType is also null is found.
            val selectedDetail = findSelectedCab(list)
            if (null != selectedDetail) {
                selectedCabDetail = selectedDetail
                // Assigned before applyCabDetail, which reads selectedCabDetail to write
                // cacheHolder.cabType, so the written type is this entry's.
                selectedDetail.isSelected = true
                applyCabDetail(selectedDetail)
                if (selectedDetail.cabs != null) {
                    selectedCabLiveData().value = selectedDetail.cabs!!
                }
            }
            shouldRefreshCabs = true
            // Setting the same list again notifies observers of the changed isSelected flags.
            cabListLiveData().value = list
        }
    }


    /** The rental fares of the chosen package for the trip (the rental confirm screen's cab list). */
    fun fetchCabsFor(
        slug: String?, scheduleTime: String?, pickupLatitude: Double?, pickupLongitude: Double?,
        dropLatitude: Double?, dropLongitude: Double?, couponCode: String?, bookingFor: String?
    ) = fetchRentalFares(slug, scheduleTime, pickupLatitude, pickupLongitude, dropLatitude, dropLongitude, couponCode, bookingFor)

    // The heading the local booking countdown (BookingCountdownTimer kind 4) shows now
    var currentDriverText: String? = null

    /**
     * Asks for the chosen rental package's fares through fetchCabsFor, with the trip's
     * coordinates, promo code and bookingRemarks. The loading value is set to loadCabs before the
     * call.
     */
    fun refreshCabs(loadCabs: Boolean) {
        loadingLiveData().value = loadCabs
        // A null or blank service id falls back to BookingHelper.defaultPlaceId.
        val serviceId = if (RemoteRequests.cacheHolder.serviceId.isNullOrBlank())
            BookingHelper.defaultPlaceId
        else RemoteRequests.cacheHolder.serviceId

        // At bookingStep 1 no service id is passed. applyCurrentCab sets step 1 for every booking
        // that is not outstation.
        val effectiveServiceId = if (1 == bookingStep) null else serviceId
        val pkg = rentalPackageLiveData.value as RTRentalPackage?
        val packageSlug = pkg?.slug
        // Coordinates are kept as strings; a null or unparsable one becomes null instead of
        // failing.
        val pickupLat = RemoteRequests.cacheHolder.pickupLocation.latitude?.toDoubleOrNull()
        val pickupLng = RemoteRequests.cacheHolder.pickupLocation.longitude?.toDoubleOrNull()
        val dropLat = RemoteRequests.cacheHolder.dropOffLocation.latitude?.toDoubleOrNull()
        val dropLng = RemoteRequests.cacheHolder.dropOffLocation.longitude?.toDoubleOrNull()
        val promoCode = RemoteRequests.cacheHolder.promoCode
        fetchCabsFor(
            packageSlug,
            effectiveServiceId,
            pickupLat,
            pickupLng,
            dropLat,
            dropLng,
            promoCode,
            bookingRemarks
        )
    }

    /**
     * Logs an analytics event and queues the ride-now details request, with the reply handled by
     * RemoteNotificationData kind 21. No earlier call is cancelled and no loader is set, so
     * repeated calls each run.
     */
    fun fetchBookingDetails(bookingId: Int) {

        logFirebaseEvent("RIDE_NOW_BOOKING_DETAILS_API_CALLING")
        RemoteRequests.api().enqueueCall(
            NetworkClients.userService().getRideNowBookingDetails(bookingId),
            RideErrorCallback(RemoteNotificationData(this, 21))
        )
    }

    /**
     * Sends a route-fare request only when the drop-off has a non-blank latitude and longitude and
     * its address pair has non-blank second and first parts. Every other case publishes an empty
     * map as the fares and clears isFareShown.
     */
    fun fetchRouteFare(shouldShowLoader: Boolean) {
        val dropOffLatitude = RemoteRequests.cacheHolder.dropOffLocation.latitude
        if (dropOffLatitude == null || dropOffLatitude.isBlank()) {
            routeFareLiveData().value = LinkedHashMap<Any?, Any?>()
            isFareShown = false
        } else {
            val dropOffLongitude = RemoteRequests.cacheHolder.dropOffLocation.longitude
            if (dropOffLongitude == null || dropOffLongitude.isBlank()) {
                routeFareLiveData().value = LinkedHashMap<Any?, Any?>()
                isFareShown = false
            } else {
                val droppedAddress = RemoteRequests.cacheHolder.dropOffLocation.address
                if (null != droppedAddress) {
                    // The address is a pair whose parts are cast to String?; second is checked
                    // before first.
                    val second: String? = droppedAddress.second as String?
                    if (null != second && !second.isBlank()) {
                        val first: String? = droppedAddress.first as String?
                        if (null != first && !first.isBlank()) {
                            // The loader is raised only once a request will actually go out.
                            loadingLiveData().value = true
                            val flowId = getFlowId()
                            val previousFlowId = getPreviousFlowId()
                            val pickupLatitude = RemoteRequests.cacheHolder.pickupLocation.latitude
                            val pickupLongitude = RemoteRequests.cacheHolder.pickupLocation.longitude
                            val stopLatitude = RemoteRequests.cacheHolder.stopLocation.latitude
                            val stopLongitude = RemoteRequests.cacheHolder.stopLocation.longitude
                            val localCabCityId = localCabCityId
                            val serviceId = RemoteRequests.cacheHolder.serviceId
                            val couponCode = RemoteRequests.cacheHolder.couponCode
                            val promoCode = RemoteRequests.cacheHolder.promoCode
                            val packageType = packageType
                            val stopPoints = RemoteRequests.cacheHolder.stopPoints
                            val primaryRouteDirections = primaryDirections
                            val alternateRouteDirections = alternateDirections
                            val pickupAddressComponents =
                                RemoteRequests.cacheHolder.pickupLocation.addressComponents
                            val addressComponents =
                                RemoteRequests.cacheHolder.dropOffLocation.addressComponents
                            val addressComponents2 =
                                RemoteRequests.cacheHolder.stopLocation.addressComponents
                            val pickupSuburbId = RemoteRequests.cacheHolder.pickupLocation.suburbId
                            val dropOffSuburbId = RemoteRequests.cacheHolder.dropOffLocation.suburbId
                            val stopSuburbId = RemoteRequests.cacheHolder.stopLocation.suburbId
                            val packageSlug = packageSlug
                            val bookingRemarks = bookingRemarks
                            val f: RTRouteFareRequest = RTRouteFareRequest(
                                flowId,
                                previousFlowId,
                                pickupLatitude,
                                pickupLongitude,
                                dropOffLatitude,
                                dropOffLongitude,
                                stopLatitude,
                                stopLongitude,
                                localCabCityId,
                                serviceId,
                                couponCode,
                                promoCode,
                                packageType,
                                stopPoints,
                                primaryRouteDirections,
                                alternateRouteDirections,
                                pickupAddressComponents,
                                addressComponents,
                                addressComponents2,
                                pickupSuburbId,
                                dropOffSuburbId,
                                stopSuburbId,
                                packageSlug,
                                bookingRemarks
                            )
                            // shouldShowLoader goes to the reply handler, kind 3, not to the
                            // loader set above.
                            val responseCallback = TaxiResponseHandler(this, shouldShowLoader, 3)
                            val bookingRequestState =
                                BookingRequestState(checkFareEvent = "CHECK_FARE")
                            // checkFareEvent is always set here, so unlike fetchNearbyCabs this
                            // serialized state is never dropped.
                            val cabsCacheKey: String = Gson().toJson(bookingRequestState)
                            // Cancels the previous fare call so an older reply cannot follow a
                            // newer one; the new call is stored after queuing.
                            RemoteRequests.terminalCall?.cancel()
                            val call = NetworkClients.userService().fetchRouteFares(cabsCacheKey, f)
                            RemoteRequests.api().enqueueCall(call, RideErrorCallback(responseCallback, 8))
                            RemoteRequests.terminalCall = call
                        } else {
                            routeFareLiveData().value = LinkedHashMap<Any?, Any?>()
                            isFareShown = false
                        }
                    } else {
                        routeFareLiveData().value = LinkedHashMap<Any?, Any?>()
                        isFareShown = false
                    }
                } else {
                    routeFareLiveData().value = LinkedHashMap<Any?, Any?>()
                    isFareShown = false
                }
            }
        }
    }

    /**
     * Returns the first cab type that is not pink, Auto or outstation_package, ignoring case, and
     * stores its index in selectedCabIndex. For example, pink, Auto, sedan gives sedan and index
     * 2. An empty list, or one with only those types, returns null and leaves selectedCabIndex
     * unchanged.
     */
    fun findFirstCabType(
        bookingCabsDetails: List<RTLocalBookingCabsDetail>
    ): String? {
        val size = bookingCabsDetails.size
        var i = 0
        while (true) {
            if (i >= size) {
                break
            }
            val cabType: String? = bookingCabsDetails.get(i).cabType
            // An entry with a null type passes all three checks, so it is returned as null.
            if (!"pink".equals(cabType, true)
                && !"Auto".equals(cabType, true)
                && !"outstation_package".equals(cabType, true)
            ) {
                selectedCabIndex = i
                return cabType
            }
            i++
        }
        return null
    }

    /**
     * Writes under selected_cab_type, the key restoreSelectedCab reads back on the next restore.
     */
    fun saveSelectedCabType(cabType: String?) {
        repository.editor
            .putString("selected_cab_type", cabType)
            .apply()
    }

    /**
     * Returns the first entry whose cabType equals selectedCabType, ignoring case, or null when
     * none does.
     */
    fun findSelectedCab(bookingCabsDetails: List<RTLocalBookingCabsDetail>): RTLocalBookingCabsDetail? {
        val iterator: Iterator<RTLocalBookingCabsDetail> =
            bookingCabsDetails.iterator()
        var result: RTLocalBookingCabsDetail? = null
        while (true) {
            if (!iterator.hasNext()) {
                break
            }
            val bookingCabsDetail: RTLocalBookingCabsDetail = iterator.next()
            val cabType: String? = bookingCabsDetail.cabType
            val selectedCabType = selectedCabType
            // selectedCabType is read on every step, so the property's current value is used.
            if (cabType.equals(selectedCabType, true)) {
                result = bookingCabsDetail
                break
            }
        }
        return result
    }

    /**
     * Copies the chosen cab's settings into cacheHolder and this view model. The cab type written
     * comes from selectedCabDetail, not from the argument, and it and packageType are left alone
     * when selectedCabDetail is null.
     */
    fun applyCabDetail(cabDetail: RTLocalBookingCabsDetail) {
        val currentCabDetail = selectedCabDetail
        if (null != currentCabDetail) {
            RemoteRequests.cacheHolder.cabType = currentCabDetail.cabType
            packageType = "non_package"
        }
        RemoteRequests.cacheHolder.infoAlert = cabDetail.infoAlert
        // A missing displayCouponCode counts as false; that value becomes isDropOffRequired.
        val displayCouponCode: Boolean = cabDetail.displayCouponCode ?: false
        RemoteRequests.cacheHolder.isDropOffRequired = displayCouponCode
        localCabCityId = cabDetail.cityId
        // The first cab's durationValue; null when the detail has no cabs, an empty list or no
        // duration.
        estimatedTravelTime =
            cabDetail.cabs?.firstOrNull()?.durationValue?.toLong()
    }

    /**
     * Resets the booking state for the cab from getCabsDetail(): city, alert, drop-off rule,
     * package flags and bookingStep. It also clears the service id, package name, slug and retry
     * count and sets the booking for personal. When getCabsDetail() returns null, each value read
     * from it becomes null or false.
     */
    fun applyCurrentCab() {

        localCabCityId = getCabsDetail()?.cityId
        val displayCouponCode: Boolean = ((if (getCabsDetail() != null)
            getCabsDetail()?.displayCouponCode
                ?: false
        else
            false) as Boolean)
        RemoteRequests.cacheHolder.isDropOffRequired = displayCouponCode
        RemoteRequests.cacheHolder.infoAlert = getCabsDetail()?.infoAlert

        packageType = getCabsDetail()?.packageType

        isNonPackageBooking = isNonPackage(packageType)
        isOutstationBooking = isOutstationPackage(packageType)

        // Only an explicit false clears the stop; a null detail or a null flag keeps it.
        if (getCabsDetail()?.isStopLocationEligible == false) {
            RemoteRequests.cacheHolder.stopLocation = LocationDetails()
        }
        isRentalBooking = isRentalPackage(packageType)
        // Outstation bookings start at step 2 and all others at 1; refreshCabs leaves out the
        // service id at step 1.
        bookingStep = if (isOutstationBooking) 2 else 1
        RemoteRequests.cacheHolder.serviceId = null
        RemoteRequests.cacheHolder.packageName = null
        RemoteRequests.cacheHolder.packageSlug = null
        setBookingFor("personal")
        RemoteRequests.cacheHolder.isInitialized = true
        RemoteRequests.cacheHolder.retryCount = 0
    }

    /**
     * Packs the trip into a Bundle: fixed flags, the location type's value, city, each location's
     * coordinates and address, and the booking type. The current local and outstation cabs are
     * serialized with Gson, and a null cab becomes the string null.
     */
    fun buildConfirmBookingArgs(locationType: AddressType): Bundle {

        return bundleOf(
            Pair("bundle_key_called_from", "book_your_ride"),
            Pair("bundle_key_keep_place_search", true),
            Pair("location_type", locationType.value),
            Pair("is_outstation", isOutstationBooking),
            Pair("bundle_key_need_to_set_result", false),
            Pair("bundle_key_are_locations_already_selected", false),
            Pair("city_id", localCabCityId),
            Pair("selected_pickup_latitude", RemoteRequests.cacheHolder.pickupLocation.latitude),
            Pair("selected_pickup_longitude", RemoteRequests.cacheHolder.pickupLocation.longitude),
            Pair("selected_pickup_address", RemoteRequests.cacheHolder.pickupLocation.address),
            Pair("selected_stop_latitude", RemoteRequests.cacheHolder.stopLocation.latitude),
            Pair("selected_stop_longitude", RemoteRequests.cacheHolder.stopLocation.longitude),
            Pair("selected_stop_address", RemoteRequests.cacheHolder.stopLocation.address),
            Pair("selected_drop_off_latitude", RemoteRequests.cacheHolder.dropOffLocation.latitude),
            Pair("selected_drop_off_longitude", RemoteRequests.cacheHolder.dropOffLocation.longitude),
            Pair("selected_drop_off_address", RemoteRequests.cacheHolder.dropOffLocation.address),
            Pair("bundle_key_current_cab", Gson().toJson(getCabsDetail())),
            Pair(
                "bundle_key_current_outstation_cab",
                Gson().toJson(RemoteRequests.cacheHolder.outstationCab)
            ),
            Pair("selected_booking_type", RemoteRequests.cacheHolder.selectedBookingType)
        )
    }

    /**
     * Cleared by fetchRouteFare whenever the drop-off or its address is missing.
     */
    var isFareShown = true

    var isCabListVisible = true

    var isLocationSelected: Boolean = false

    var isCabListLoaded = false

    override var isPackageSelected = false

    var bookingTypeName: String? = null

    var mapZoom = 0.0f

    var isFareRequired = false

    var isBookingInProgress = false

    /**
     * Set by applyCurrentCab from packageType, like the outstation and non-package flags below.
     */
    var isRentalBooking = false

    var isOutstationBooking = false

    var isNonPackageBooking = true

    /**
     * Non-null while a ride-now booking is tracked; isRideNowActive and notFoundState both read
     * it.
     */
    var rideNowBookingId: Int? = null
    /** The ride-now booking's details as the server reports them (RemoteNotificationData kind 21). */
    val bookingDetails = lazy { app.booking3.ObservableValue<Any?>() }
    /** Gets the ride-now booking's id once the server no longer finds it (RemoteNotificationData kind 21). */
    val bookingState = lazy { app.booking3.ObservableValue<Any?>() }

    fun notFoundState(): Int? = rideNowBookingId

    var bookingRemarks: String? = null

    var isPackageSelectionPending = false

    var selectedRentalIndex = 0

    var isMapInitialized = false

    /** The map's camera has been fitted to the booking's markers (LayoutListener kind 1). */
    var isBoundsSet = false

    /** Centre on the pickup rather than fit the bounds when no other markers are listed (LayoutListener kind 1). */
    var isSingleLocation = false

    var isOneWayTrip = true

    var isReturnDateSelection = false

    var leaveYear = 0
    var leaveMonth = 0
    var leaveDay = 0
    var leaveHour = 0
    var leaveMinute = 0

    var returnYear = 0
    var returnMonth = 0
    var returnDay = 0
    var returnHour = 0
    var returnMinute = 0

    /**
     * Set by restoreSelectedCab and compared, ignoring case, in findSelectedCab.
     */
    var selectedCabType: String? = null

    /**
     * Set by restoreSelectedCab; applyCabDetail copies its cabType into cacheHolder.
     */
    var selectedCabDetail: RTLocalBookingCabsDetail? = null

    /**
     * Taken from the applied cab's cityId; sent with both requests and passed as city_id in
     * buildConfirmBookingArgs.
     */
    var localCabCityId: Int? = null

    /**
     * Becomes non_package in applyCabDetail or the cab's own packageType in applyCurrentCab; it is
     * sent with the route-fare request.
     */
    var packageType: String? = null

    var packageSlug: String? = null

    /**
     * Taken from the first cab's durationValue in applyCabDetail.
     */
    var estimatedTravelTime: Long? = null

    /**
     * Reads cacheHolder, so it reflects whatever applyCabDetail last wrote there.
     */
    open val cabType: String?
        get() = RemoteRequests.cacheHolder.cabType

    var dateSelectionType = 0

    /** On resume the confirm screen re-checks a waiting ride-now booking. */
    var isResumeCheckEnabled = true

    /**
     * True exactly when rideNowBookingId is set.
     */
    val isRideNowActive: Boolean
        get() = rideNowBookingId != null

    /** The rental package picked on the confirm screen (the base view model's rentalsState, set by selectRentalPackage). */
    @Suppress("UNCHECKED_CAST")
    val rentalPackageLiveData: MutableLiveData<Any?> get() = rentalsState.value as MutableLiveData<Any?>

    /**
     * Each holder below is created on the first call of its getter, so observers and writers share
     * one instance.
     */
    private val lazyRentalSelected = lazy { MutableLiveData<Boolean>() }
    private val lazyCabList = lazy { MutableLiveData<List<*>?>() }
    private val lazyFareDetails = lazy { MutableLiveData<Any?>() }
    private val lazyRequestStatuses = lazy { MutableLiveData<Map<String, String>?>() }
    private val lazyProgress = lazy { MutableLiveData<Any?>() }

    /** Whether fares are being fetched (the base loader; observed by the confirm screen, RideStateObserver kind 4). */
    fun loadingLiveData(): MutableLiveData<Any?> = loaderLiveData


    /** The local cab types offered for the trip (RideStateObserver kind 7). */
    fun cabListLiveData(): MutableLiveData<List<*>?> = lazyCabList.value

    /** Whether the cab list is being fetched (RideStateObserver kind 9). */
    fun progressLiveData(): MutableLiveData<Any?> = lazyProgress.value

    /** The selected cab's fare details (RideStateObserver kind 6). */
    fun fareDetails(): MutableLiveData<Any?> = lazyFareDetails.value

    /** Request statuses by cab type, shown beside the local cabs. */
    fun requestStatuses(): MutableLiveData<Map<String, String>?> = lazyRequestStatuses.value

    /** Whether the rider has picked a rental package on the confirm screen. */
    fun isRentalSelected(): MutableLiveData<Boolean> = lazyRentalSelected.value

    /** Route fares by cab type (the base fare stream); an empty map when no drop-off is set. */
    fun routeFareLiveData(): MutableLiveData<Any?> = fareLiveData

    /**
     * The outstation trip's pickup or return time changed: keeps them in the booking state; a package
     * chosen for the old times must be chosen again before booking.
     */
    fun onTripTimesChanged(pickupTime: String?, returnTime: String?) {
        // Stored for every booking type, so the new times are kept even when no packages are
        // refetched.
        RemoteRequests.cacheHolder.pickupDateTime = pickupTime
        RemoteRequests.cacheHolder.returnDateTime = returnTime
        // Only outstation bookings drop the chosen package and refetch packages for the new times.
        if (isOutstationBooking) {
            selectedPackage = null
            isPackageSelectionPending = true
            fetchOutStationPackages(pickupTime, returnTime)
        }
    }

    /** Whether the last route-fare request showed the loader (set when its reply comes, TaxiResponseHandler kind 3). */
    val flagPairViewModelLazy = lazy { MutableLiveData<Boolean>() }

    /** A route-fare reply came for the current trip. */
    fun onRouteFareReceived() {
        isRouteFetched = true
    }

    /** Whether the local cab list is being fetched (the nearby-local-cabs reply, ResponseCallback kind 24, reads progressLiveData under this name). */
    fun getCabsLoaderLiveData(): MutableLiveData<Any?> = progressLiveData()

    /**
     * Backs getLocalCabErrorRefresh and is created on first access.
     */
    private val lazyLocalCabErrorRefresh = lazy { MutableLiveData<Boolean>() }

    /** Set when a nearby-local-cabs request ends without cabs, so the list can be fetched again. */
    fun getLocalCabErrorRefresh(): MutableLiveData<Boolean> = lazyLocalCabErrorRefresh.value

    /** The last nearby-local-cabs error message; cleared when a new error list comes. */
    var lastCabsError: String? = null
}
