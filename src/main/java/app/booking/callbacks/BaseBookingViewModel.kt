/*
 * Shared base ViewModel for the booking screens. It keeps the booking's working state in mutable
 * fields and many lazily created LiveData channels, and it reads and writes pickup, drop-off and
 * stop details in the shared RemoteRequests.cacheHolder. Setters fill the cache first. Request
 * builders then read the cache together with fields such as localBookingCabs, rentalFare and
 * locationOverride, build the direction matrix, nearby cabs, confirm booking, validate location
 * and bid timeout requests, and pass callbacks built around this instance.
 * fetchAddressFromCoordinates only works when the instance is a CabSelectionViewModel, and
 * fetchDirectionMatrix only when it is a LocalBookingViewModel; otherwise the cast throws.
 */
package app.booking.callbacks

import android.app.Application
import android.content.Intent
import android.util.Log
import androidx.lifecycle.MutableLiveData
import app.analytics.AnalyticsManager
import app.analytics.AppUtils
import app.analytics.RecentPlacesLoader
import app.analytics.isNonEmptyList
import app.analytics.isNonPackage
import app.analytics.isOutstationPackage
import app.analytics.isPickupStop
import app.analytics.isRentalPackage
import app.analytics.logFirebaseEvent
import app.analytics.roundToFourDecimals
import app.analytics.trackGoogleApiCall
import app.booking.CabSelectionViewModel
import app.booking.confirm.LocalBookingViewModel
import app.booking3.AddressType
import app.booking3.BaseViewModel
import app.booking3.BookingHelper
import app.booking3.PreferenceStore
import app.booking3.ObservableValue as SingleLiveEvent
import app.booking3.UserSession
import app.chips.ChipGroupCheckManager
import app.directions.DirectionMatrixCallback
import app.listeners.ErrorListener
import app.pelreto.BookingRequestState
import api.RemoteRequests
import com.prinorel.sytenor.R
import com.prinorel.sytenor.booking.common.RTBookingViewModelHandleAddedFavouritesAddedFavouritePlacesClosure1x1
import com.prinorel.sytenor.common.RTApplication
import com.prinorel.sytenor.repository.network.requests.RTBidBookingTimeoutRequest
import com.prinorel.sytenor.repository.network.requests.RTConfirmBookingRequest
import com.prinorel.sytenor.repository.network.requests.RTDirectionMatrixRequest
import com.prinorel.sytenor.repository.network.requests.RTNearbyCabDistance
import com.prinorel.sytenor.repository.network.requests.RTNearbyCabsRequest
import com.prinorel.sytenor.repository.network.requests.RTOtherDetails
import com.prinorel.sytenor.repository.network.requests.RTRentalBookingDetails
import com.prinorel.sytenor.repository.network.requests.RTValidateLocationRequest
import com.prinorel.sytenor.repository.network.responses.RTCabsDetail
import com.prinorel.sytenor.repository.network.responses.RTCoupons
import com.prinorel.sytenor.repository.network.responses.RTEmptyKmDetails
import com.prinorel.sytenor.repository.network.responses.RTLatLng
import com.prinorel.sytenor.repository.network.responses.RTLocalBookingCabsDetail
import com.prinorel.sytenor.repository.network.responses.RTLocationOverride
import com.prinorel.sytenor.repository.network.responses.RTNearByCabsResponse
import com.prinorel.sytenor.repository.network.responses.RTOutstationPackages
import com.prinorel.sytenor.repository.network.responses.RTPlace
import com.prinorel.sytenor.repository.network.responses.RTRentalFare
import com.prinorel.sytenor.repository.network.responses.RTRentalFareResponse
import com.prinorel.sytenor.repository.network.responses.RTRentalPackageResponse
import com.prinorel.sytenor.repository.network.responses.RTRideLaterTimings
import com.prinorel.sytenor.repository.network.responses.RTRouteDirectionsResponse
import com.prinorel.sytenor.repository.network.responses.RTRoutes
import com.google.gson.Gson
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Lets other code refer to this base class as BookingViewModel.
 */
typealias BookingViewModel = BaseBookingViewModel

/**
 * Base fields and constants for BookingViewModel
 */
abstract class BaseBookingViewModel (mApplication: Application): BaseViewModel(mApplication) {

    /**
     * These helpers write only to the shared RemoteRequests.cacheHolder, so they can be called
     * without a ViewModel instance, and every screen reading that cache sees the change.
     */
    companion object {
        val TAG: String = BaseBookingViewModel::class.java.simpleName
        /**
         * Replaces the addressComponents of the chosen location; passing null clears them. The
         * when covers all three AddressType values.
         */
        fun setFavouritePlaces(place : List<RTPlace>?, addressType: AddressType) {
            when(addressType) {
                AddressType.PICKUP -> RemoteRequests.cacheHolder.pickupDetails.addressComponents = place
                AddressType.DROPOFF -> RemoteRequests.cacheHolder.dropOffDetails.addressComponents = place
                AddressType.STOP -> RemoteRequests.cacheHolder.stopDetails.addressComponents = place
            }
        }
        /**
         * Both setters replace the whole cached details object, so any field set on the previous
         * object is dropped.
         */
        fun setDropOffDetails(dropOffDetails: LocationDetails) {
            RemoteRequests.cacheHolder.dropOffDetails = dropOffDetails
        }
        fun setStopDetails(stopDetails: LocationDetails) {
            RemoteRequests.cacheHolder.stopDetails = stopDetails
        }

        /**
         * Commas are stripped before parsing, so "1,250" reads as 1250. With discount 200.0 the
         * result is "1050.0". With discount 1500.0 the fare goes negative and is clamped to "0.0".
         * A null discount counts as 0.0. A string that is not numeric after stripping commas
         * throws NumberFormatException. The result uses Double.toString form, so it always carries
         * a decimal part.
         */
        fun computeFareAfterDiscount(totalFare : String, discount : Double?) : String {
            val fare = totalFare.replace(",", "").toDouble() - (discount ?: 0.0)
            return (if (0.0 < fare) {
                fare
            } else
                0.0).toString()
        }
    }

    /**
     * Kept so geocodeAddress and fetchGeocodedAddress can resolve string resources.
     */
    val application2: Application = mApplication

    val NEARBY_TEMPORARY_BLOCK_ALERT = "NEARBY_CABS_V5-PARTIALLY_IMPROVED-NEAREST_CABS_LOCATION-USER_TEMPORARY_BLOCK_ALERT"
    val NEARBY_PERMANENT_BLOCK_ALERT = "NEARBY_CABS_V5-PARTIALLY_IMPROVED-NEAREST_CABS_LOCATION-USER_PERMANENT_BLOCK_ALERT"

    /**
     * Created on first use. sendBidBookingTimeout reads saved flow details from it, and
     * geocodeAddress and sendBidBookingTimeout read sync data from it.
     */
    val repository: PreferenceStore by lazy { PreferenceStore() }
    /**
     * Each holder is created only when first accessed and holds nothing until a caller sets a
     * value. Channels typed Any? leave casting to the observer.
     */
    val locationLiveData: MutableLiveData<Any?> by lazy { MutableLiveData<Any?>() }
    val nearbyCabsLiveData: MutableLiveData<Any?> by lazy { MutableLiveData<Any?>() }
    private val bidBookingLiveData: MutableLiveData<Any?> by lazy { MutableLiveData<Any?>() }
    val routeLiveData: MutableLiveData<Any?> by lazy { MutableLiveData<Any?>() }
    /**
     * handleAddedFavourites and handleDeletedFavourites change the list held here in place instead
     * of setting a new value. When no list has been set, both of them skip it.
     */
    val bookingStateLiveData: MutableLiveData<MutableList<RTPlace>> by lazy { MutableLiveData<MutableList<RTPlace>>() }
    val pickupLiveData: SingleLiveEvent<Any?> by lazy { SingleLiveEvent<Any?>() }
    val errorLiveData: MutableLiveData<Any?> by lazy { MutableLiveData<Any?>() }
    val dropOffLiveData: MutableLiveData<Any?> by lazy { MutableLiveData<Any?>() }
    val fareLiveData: MutableLiveData<Any?> by lazy { MutableLiveData<Any?>() }
    /** Error messages the booking screens show as they come (onError); the route fares themselves go to fareLiveData. */
    val fareLiveDataLazy = lazy { MutableLiveData<String>() }
    val loaderLiveData: MutableLiveData<Any?> by lazy { MutableLiveData<Any?>() }
    val couponLiveData: MutableLiveData<Any?> by lazy { MutableLiveData<Any?>() }
    val dialogLiveData: MutableLiveData<Any?> by lazy { MutableLiveData<Any?>() }
    /**
     * Set by setAddressPair with the second element of the address pair and the caller's
     * hasPickupCoordinates flag.
     */
    val addressLiveData: MutableLiveData<Pair<String?, Boolean>> by lazy { MutableLiveData<Pair<String?, Boolean>>() }
    /** The trip's coupons by cab type (v2/coupons), read when the coupon sheet opens. */
    val couponMapLiveData: MutableLiveData<Any?> by lazy { MutableLiveData<Any?>() }
    val cabsLiveData: SingleLiveEvent<Any?> by lazy { SingleLiveEvent<Any?>() }
    val categoryLiveData: MutableLiveData<Any?> by lazy { MutableLiveData<Any?>() }
    /** The id and message of the booking just confirmed, for the booking success screen to show once. */
    val confirmedBooking: SingleLiveEvent<Pair<Int, String?>?> by lazy { SingleLiveEvent<Pair<Int, String?>?>() }
    val rentalLiveData: SingleLiveEvent<Any?> by lazy { SingleLiveEvent<Any?>() }
    val packageLiveData: SingleLiveEvent<Any?> by lazy { SingleLiveEvent<Any?>() }
    val bookingSummaryLiveData: MutableLiveData<Any?> by lazy { MutableLiveData<Any?>() }
    val confirmLiveData: MutableLiveData<Any?> by lazy { MutableLiveData<Any?>() }
    /**
     * Set by setActiveAddressType right after the cache, so observers reading the cache see the
     * same type.
     */
    val addressTypeLiveData: SingleLiveEvent<AddressType> by lazy { SingleLiveEvent<AddressType>() }
    val validateLiveData: MutableLiveData<Any?> by lazy { MutableLiveData<Any?>() }
    val timingLiveData: MutableLiveData<Any?> by lazy { MutableLiveData<Any?>() }
    val trialLiveData: MutableLiveData<Any?> by lazy { MutableLiveData<Any?>() }
    val dropOffFlow: MutableLiveData<Any?> by lazy { MutableLiveData<Any?>() }
    val stopFlow: MutableLiveData<Any?> by lazy { MutableLiveData<Any?>() }
    val timeLiveData: MutableLiveData<Any?> by lazy { MutableLiveData<Any?>() }
    val routeFlow: MutableLiveData<Any?> by lazy { MutableLiveData<Any?>() }
    /**
     * Receives (nickName, type) each time removeFavouriteLocation resets a location's address.
     */
    val stopLiveData: SingleLiveEvent<Pair<String?, AddressType>> by lazy { SingleLiveEvent<Pair<String?, AddressType>>() }
    val pickupFlow: MutableLiveData<Any?> by lazy { MutableLiveData<Any?>() }
    val couponFlow: MutableLiveData<Any?> by lazy { MutableLiveData<Any?>() }
    val addressData: MutableLiveData<Any?> by lazy { MutableLiveData<Any?>() }
    val locationFlow: MutableLiveData<Any?> by lazy { MutableLiveData<Any?>() }
    /**
     * Set to true by requestNearbyCabs when the selected category is rental and locationFlow has
     * no value yet.
     */
    val fareFlow: SingleLiveEvent<Boolean> by lazy { SingleLiveEvent<Boolean>() }
    val bookingTypeFlow: SingleLiveEvent<Any?> by lazy { SingleLiveEvent<Any?>() }
    val cabsFlow: MutableLiveData<Any?> by lazy { MutableLiveData<Any?>() }
    val rentalFlow: SingleLiveEvent<Any?> by lazy { SingleLiveEvent<Any?>() }
    val favouritesLiveData: MutableLiveData<Any?> by lazy { MutableLiveData<Any?>() }
    /**
     * Carries string resource ids from showNoCabsMessage.
     */
    val toastLiveData: SingleLiveEvent<Int> by lazy { SingleLiveEvent<Int>() }
    val errorFlow: SingleLiveEvent<Any?> by lazy { SingleLiveEvent<Any?>() }
    val selectionLiveData: SingleLiveEvent<Any?> by lazy { SingleLiveEvent<Any?>() }
    /**
     * requestNearbyCabs turns the loader on only when the current value is exactly false. While
     * the value is still null, it is left unchanged.
     */
    val nearbyLoaderLiveData: SingleLiveEvent<Boolean> by lazy { SingleLiveEvent<Boolean>() }
    val summaryFlow: MutableLiveData<Any?> by lazy { MutableLiveData<Any?>() }
    /** True while the rental/outstation fares load, false after. */
    val walletLiveData: MutableLiveData<Boolean?> by lazy { MutableLiveData<Boolean?>() }
    /** The new SOS phone number once the backend took it (app.callbacks.ResponseCallback kind 21). */
    val changeSosNumberSuccessLiveDataLazy = lazy { SingleLiveEvent<Any?>() }

    var fixLiveDataLoadingState = true
    var dropLoad = true
    var isBookingEnabled: Boolean = true
    var isLocationFixed: Boolean = true

    /**
     * Sent as isCashBackAlertShown in the confirm booking request. It starts at the string "no".
     */
    var paymentMode: String = "no"
    /**
     * Sent in the confirm booking request only for outstation and rental packages.
     */
    var calveLorAlertShown: String = "no"
    /**
     * Two-digit minute labels built by updateRideLaterTimings, for example "00", "15", "30", "45".
     */
    var timeSlots: Array<String> = arrayOf()

    /**
     * Analytics payloads sent with the nearby cabs and confirm booking calls
     */
    val pickupStateHolder = BookingRequestState()
    /**
     * fetchNearbyCabs sets confirmBookingEvent on this holder before serializing it as the confirm
     * payload. requestNearbyCabs does the same with pickupStateHolder and homeScreenEvent.
     */
    val dropOffStateHolder = BookingRequestState()

    /**
     * Copied into the confirm request, and its returnEmptyBufferCabTypeId is copied into a field
     * of its own.
     */
    var emptyKmDetails: RTEmptyKmDetails?= null
    /**
     * When set on an outstation booking, its non-null coordinates replace the pickup and drop-off
     * coordinates in the confirm request.
     */
    var locationOverride: RTLocationOverride? = null
    /**
     * Kept by updateRideLaterTimings, even when null.
     */
    var rideLaterTimings : RTRideLaterTimings? = null
    var rentalPackageResponse: RTRentalPackageResponse? = null
    var selectedPackageId: Int? = null
    var isPickupFlag: Boolean = false
    var isDropFlag: Boolean = false
    var isStopFlag: Boolean = false
    var isLocationConfirmed: Boolean = false
    var isFareLoaded: Boolean = false
    var isRentalFlag: Boolean = false
    /**
     * Not read or written by the methods shown.
     */
    var pickupMinuteOffset = 0
    var pickupAddressSource: String? = null
    /**
     * Both are whole minutes cut down from the seconds in RTRideLaterTimings.
     */
    var minRideLaterMinutes:Int = 0
    var rideLaterStepMinutes:Int = 0
    /**
     * Filled by setCalendarFields and read back by setSelectedTime. selectedMonth is zero-based
     * and selectedHour uses the 24-hour clock, as Calendar stores them.
     */
    var selectedYear = 0
    var selectedMonth = 0
    var selectedDay = 0
    var selectedHour = 0
    var selectedMinute = 0
    /**
     * When this is 1, fetchNearbyCabs turns on the global RTApplication.isLocationTracking.
     */
    var bookingStep: Int = 0 //To track current booking step
    var isNightFare: Boolean = false
    var selectedRentalCategory: String? = null
    var isSharedRide: Boolean = false
    /**
     * Sent as enquiryId in the confirm request.
     */
    var selectedCabTypeId: Int? = null
    var coupons: RTCoupons? = null
    var bidTimeoutMillis: Long? = null
    var walletBalance: Double? = null
    /**
     * fetchNearbyCabs overwrites this on the non-package path with
     * localBookingCabs.additionalDetailsFare and sends it as additionalFareDetails.
     */
    var nearbyCabDistances: List<Any?>? = null
    var primaryRoutes: RTRoutes? = null
    var alternateRoutes: RTRoutes? = null
    var outstationPackages: RTOutstationPackages? = null
    /**
     * Open so subclasses can override it. fetchNearbyCabs and getCabsRequestCity read the rental
     * cab list, availability and cab type id from it.
     */
    open var rentalFare: RTRentalFare? = null
    var primaryDirections: RTRouteDirectionsResponse? = null
    var alternateDirections: RTRouteDirectionsResponse? = null
    var isRouteLoaded = false
    /** Set once the nearby-cabs error message has been shown, so it is shown only once. */
    var isCouponApplied = false
    /**
     * Sent as cabPickupLatitude and cabPickupLongitude, converted to strings.
     */
    var currentLatLng: RTLatLng? = null
    var packageName: String? = null
    /**
     * Sent as timeoutType in the bid timeout request.
     */
    var bookingToken : String? = null
    /**
     * Read once by fetchGeocodedAddress as the analytics event name, then cleared, so the next
     * call uses the default name unless this is set again.
     */
    var mapDragSource : String?= null
    /**
     * Set by fetchDirectionMatrix before it sends its request.
     */
    var isAddressFetchStarted = false
    /**
     * Reset to false by requestNearbyCabs before each request.
     */
    var isNearbyCabsFetched = false
    var selectedPlace : RTPlace? = null
    /**
     * Key into routeFareDetailsMap in sendBidBookingTimeout, and sent as cabType in
     * validateLocation.
     */
    var flowId: String? = null
    /**
     * Supplies cabs, fare details, surge, flexible fare id and stop eligibility on the non-package
     * confirm path.
     */
    var localBookingCabs: RTLocalBookingCabsDetail? = null
    /**
     * Passed alongside the confirm booking request to RemoteRequests.confirmBooking.
     */
    var scheduledTime: Long? = null
    var isAutoRefresh: Boolean = false
    /**
     * otherDetails goes only into outstation confirm requests, and rentalBookingDetails only into
     * rental ones.
     */
    var otherDetails: RTOtherDetails? = null
    var rentalBookingDetails: RTRentalBookingDetails? = null

    /**
     * This cached value is sent as preferredPaymentMode in the confirm request and stamped as
     * paymentMode on fares in sendBidBookingTimeout.
     */
    fun getCurrentCity(): String? {
        return RemoteRequests.cacheHolder.currentCity
    }

    /**
     * Reads the coordinates of the given address type and looks up its address on a background thread.
     */
    fun fetchAddressFromCoordinates(addressType: AddressType) {
        val details = when (addressType) {
            AddressType.PICKUP -> RemoteRequests.cacheHolder.pickupDetails
            AddressType.DROPOFF -> RemoteRequests.cacheHolder.dropOffDetails
            AddressType.STOP -> RemoteRequests.cacheHolder.stopDetails
        }
        val latitude = details.latitude?.toDoubleOrNull() ?: 0.0
        val longitude = details.longitude?.toDoubleOrNull() ?: 0.0
        val callback = PlaceResultCallback(this as CabSelectionViewModel, addressType, latitude, longitude, 1)
        Thread(RecentPlacesLoader(latitude, longitude, callback)).start()
    }

    /**
     * Requests the route between pickup and the drop-off, passing the stop as a waypoint when both are set.
     */
    fun fetchDirectionMatrix(includeStop: Boolean?) {
        isAddressFetchStarted = true
        val stop = if (includeStop == true) RemoteRequests.cacheHolder.stopDetails else LocationDetails()
        val destinationLatitude: String?
        val destinationLongitude: String?
        val waypointLatitude: String?
        val waypointLongitude: String?
        if (!stop.latitude.isNullOrBlank() && !stop.longitude.isNullOrBlank()
            && !RemoteRequests.cacheHolder.dropOffDetails.latitude.isNullOrBlank()
            && !RemoteRequests.cacheHolder.dropOffDetails.longitude.isNullOrBlank()) {
            val dropOff = RemoteRequests.cacheHolder.dropOffDetails
            destinationLatitude = dropOff.latitude
            destinationLongitude = dropOff.longitude
            waypointLatitude = stop.latitude
            waypointLongitude = stop.longitude
        } else {
            if (!stop.latitude.isNullOrBlank() && !stop.longitude.isNullOrBlank()) {
                destinationLatitude = stop.latitude
                destinationLongitude = stop.longitude
            } else {
                val dropOff = RemoteRequests.cacheHolder.dropOffDetails
                destinationLatitude = dropOff.latitude
                destinationLongitude = dropOff.longitude
            }
            waypointLatitude = null
            waypointLongitude = null
        }
        val pickup = RemoteRequests.cacheHolder.pickupDetails
        // cityId is filled from getCabTypeIdValue. The callback takes includeStop, and it takes
        // this instance cast to LocalBookingViewModel.
        RemoteRequests.fetchDirectionMatrix(
            RTDirectionMatrixRequest(
                sourceLatitude = pickup.latitude,
                sourceLongitude = pickup.longitude,
                destinationLatitude = destinationLatitude,
                destinationLongitude = destinationLongitude,
                stopLatitude = waypointLatitude,
                stopLongitude = waypointLongitude,
                type = "confirm-booking",
                cityId = getCabTypeIdValue()
            ),
            DirectionMatrixCallback(17, this as LocalBookingViewModel, includeStop)
        )
    }

    /**
     * These getters only read the shared cache, so their values outlive this ViewModel.
     */
    fun getBookingFor(): String? {
        return RemoteRequests.cacheHolder.bookingFor
    }

    fun getSelectedCategory(): String? {
        return RemoteRequests.cacheHolder.selectedCategory
    }

    /**
     * Reads cacheHolder.cabTypeId, which setCabTypeIdValue writes. setCabTypeId writes the other
     * field, cabTypeIdValue, which getCabTypeIdValue reads.
     */
    fun getCabTypeId(): Int? {
        return RemoteRequests.cacheHolder.cabTypeId
    }

    /**
     * Parses the JSON extra into places and treats a missing extra as an empty list. It then
     * appends them to the held list and walks every place in that list, old ones included. A place
     * whose rounded coordinates equal those of the cached pickup, drop-off or stop gives that
     * location the address (area, nickName). Because null equals null in Kotlin, a place without
     * coordinates matches a cached location that has none.
     */
    fun handleAddedFavourites(data: Intent) {
        val stringExtra = data.getStringExtra("added_favourite_locations")
        val list = if (stringExtra != null) {
            // Gson needs the generic List<RTPlace> type at runtime, and the type property of this
            // helper supplies it.
            Gson().fromJson<List<RTPlace>>(stringExtra, RTBookingViewModelHandleAddedFavouritesAddedFavouritePlacesClosure1x1().type)
        } else null
        val addedLocations: List<RTPlace> = list ?: ArrayList()
        // No duplicate check is made, so adding a place that is already listed creates a second
        // entry.
        bookingStateLiveData.value?.addAll(addedLocations)
        bookingStateLiveData.value?.forEach { place ->
            val latitude = place.latitude?.toDoubleOrNull()?.let { it.roundToFourDecimals() }
            val longitude = place.longitude?.toDoubleOrNull()?.let { it.roundToFourDecimals() }
            if (latitude == RemoteRequests.cacheHolder.pickupDetails.latitude?.toDoubleOrNull()?.let { it.roundToFourDecimals() }
                && longitude == RemoteRequests.cacheHolder.pickupDetails.longitude?.toDoubleOrNull()?.let { it.roundToFourDecimals() })
                RemoteRequests.cacheHolder.pickupDetails.address = Pair(place.area, place.nickName)
            if (latitude == RemoteRequests.cacheHolder.dropOffDetails.latitude?.toDoubleOrNull()?.let { it.roundToFourDecimals() }
                && longitude == RemoteRequests.cacheHolder.dropOffDetails.longitude?.toDoubleOrNull()?.let { it.roundToFourDecimals() })
                RemoteRequests.cacheHolder.dropOffDetails.address = Pair(place.area, place.nickName)
            if (latitude == RemoteRequests.cacheHolder.stopDetails.latitude?.toDoubleOrNull()?.let { it.roundToFourDecimals() }
                && longitude == RemoteRequests.cacheHolder.stopDetails.longitude?.toDoubleOrNull()?.let { it.roundToFourDecimals() })
                RemoteRequests.cacheHolder.stopDetails.address = Pair(place.area, place.nickName)
        }
    }

    /**
     * Works on a copy of the held list, so that removing places from the live list does not
     * disturb this iteration. For each deleted id, every place with that id resets any cached
     * location at the same rounded coordinates, using the place's area as the nickname, and is
     * then removed from the live list. A missing extra does nothing.
     */
    fun handleDeletedFavourites(data: Intent) {
        val deletedIds = data.getIntegerArrayListExtra("deleted_favourite_locations")
        val locations = ArrayList<RTPlace>()
        bookingStateLiveData.value?.let(locations::addAll)
        deletedIds?.forEach { id ->
            locations.forEach { place ->
                if (place.id == id) {
                    val latitude = place.latitude?.toDoubleOrNull()?.let { it.roundToFourDecimals() }
                    val longitude = place.longitude?.toDoubleOrNull()?.let { it.roundToFourDecimals() }
                    if (latitude == RemoteRequests.cacheHolder.pickupDetails.latitude?.toDoubleOrNull()?.let { it.roundToFourDecimals() }
                        && longitude == RemoteRequests.cacheHolder.pickupDetails.longitude?.toDoubleOrNull()?.let { it.roundToFourDecimals() })
                        removeFavouriteLocation(nickName = place.area, addressType = AddressType.PICKUP)
                    if (latitude == RemoteRequests.cacheHolder.dropOffDetails.latitude?.toDoubleOrNull()?.let { it.roundToFourDecimals() }
                        && longitude == RemoteRequests.cacheHolder.dropOffDetails.longitude?.toDoubleOrNull()?.let { it.roundToFourDecimals() })
                        removeFavouriteLocation(nickName = place.area, addressType = AddressType.DROPOFF)
                    if (latitude == RemoteRequests.cacheHolder.stopDetails.latitude?.toDoubleOrNull()?.let { it.roundToFourDecimals() }
                        && longitude == RemoteRequests.cacheHolder.stopDetails.longitude?.toDoubleOrNull()?.let { it.roundToFourDecimals() })
                        removeFavouriteLocation( nickName = place.area, addressType = AddressType.STOP)
                    // Removes from the live list, not the copy being iterated.
                    bookingStateLiveData.value?.remove(place)
                }
            }
        }
    }

    /**
     * Sets both parts of the address pair to nickName and clears description. suburbId is cleared
     * for pickup and drop-off but kept for the stop. Each branch posts (nickName, type) to
     * stopLiveData.
     */
    fun removeFavouriteLocation(nickName: String?, addressType: AddressType){
        when(addressType) {
            AddressType.PICKUP -> {
                RemoteRequests.cacheHolder.pickupDetails.address = Pair(nickName, nickName)
                RemoteRequests.cacheHolder.pickupDetails.description = null
                RemoteRequests.cacheHolder.pickupDetails.suburbId = null
                stopLiveData.value = Pair(nickName, addressType)
            }
            AddressType.DROPOFF -> {
                RemoteRequests.cacheHolder.dropOffDetails.address = Pair(nickName, nickName)
                RemoteRequests.cacheHolder.dropOffDetails.description = null
                RemoteRequests.cacheHolder.dropOffDetails.suburbId = null
                stopLiveData.value = Pair(nickName, addressType)
            }
            AddressType.STOP -> {
                RemoteRequests.cacheHolder.stopDetails.address = Pair(nickName, nickName)
                RemoteRequests.cacheHolder.stopDetails.description = null
                stopLiveData.value = Pair(nickName, addressType)
            }
        }
    }

    /**
     * description is cleared only while isLocationConfirmed is false, so a confirmed location
     * keeps its description. A null pair stores null and posts (null, hasPickupCoordinates).
     */
    fun setAddressPair(add: Pair<String?, String?>?, addressType: AddressType, hasPickupCoordinates: Boolean) {
        when (addressType) {
            AddressType.PICKUP -> {
                RemoteRequests.cacheHolder.pickupDetails.address = add
                if (!isLocationConfirmed) RemoteRequests.cacheHolder.pickupDetails.description = null
            }
            AddressType.DROPOFF -> {
                RemoteRequests.cacheHolder.dropOffDetails.address = add
                if (!isLocationConfirmed) RemoteRequests.cacheHolder.dropOffDetails.description = null
            }
            AddressType.STOP -> {
                RemoteRequests.cacheHolder.stopDetails.address = add
                if (!isLocationConfirmed) RemoteRequests.cacheHolder.stopDetails.description = null
            }
        }
        addressLiveData.value = Pair(add?.second, hasPickupCoordinates)
    }

    /**
     * Writes the cache before posting, so observers that read cacheHolder.activeAddressType get
     * the new value.
     */
    fun setActiveAddressType(at: AddressType) {
        RemoteRequests.cacheHolder.activeAddressType = at
        addressTypeLiveData.value = at
    }

    /**
     * Empty by default; subclasses override it to react to the nearby cabs response.
     */
    open fun onNearbyCabsLoaded(nearByCabsResponse: RTNearByCabsResponse){}

    /**
     * Fare data comes first from the cache and otherwise from saved flow details. On the
     * non-package path, the fare for the selected flow id is looked up, then paymentMode and
     * bookingFor are stamped on that fare object itself, and its cabTypeId is taken. On the rental
     * path every fare is stamped, cabTypeId comes from the first selected fare, and the whole list
     * is sent. For other package types, fare and cabTypeId stay null.
     */
    fun sendBidBookingTimeout(gson : String?) {
        var fare: Any? = null
        val saveFlowIdDetails = repository.getSaveFlowIdDetails()
        val cache = RemoteRequests.cacheHolder
        var cabTypeId: Int? = null
        val routeFareDetailsMap = cache.routeFareDetailsMap ?: saveFlowIdDetails?.routeFareDetails
        // A cached value of any other type makes this cast throw ClassCastException, which is not
        // caught here.
        val rentalFareResponseDetails = cache.rentalFareResponse as RTRentalFareResponse? ?: saveFlowIdDetails?.rentalFareDetails
        val selectedFlowId = this.flowId ?: saveFlowIdDetails?.selectedCabType
        // A saved city id is used before the cached cabTypeIdValue.
        val cityId = saveFlowIdDetails?.cityId ?: getCabTypeIdValue()
        if (isNonPackage(getPickupCityName())) {
            // Any exception during the lookup is recorded to Crashlytics and logged, and the
            // request still goes out with a null fare.
            try {
                val fareDetails = routeFareDetailsMap?.get(selectedFlowId)
                if (fareDetails != null) {
                    val routeFare = fareDetails.fare
                    if (routeFare != null) {
                        routeFare.paymentMode = getCurrentCity()
                        routeFare.bookingFor = getBookingFor()
                    }
                    fare = routeFare
                    cabTypeId = fareDetails.cabTypeId
                }
            } catch (e: Exception) {
                val message = "sendAnalyticsBidBookingTimeout : ${e.message}"
                RTApplication.instance.crashlytics?.recordException(e)
                Log.e(TAG, message)
            }
        } else if (isRentalPackage(getPickupCityName()) && rentalFareResponseDetails != null) {
            rentalFareResponseDetails.rentalFares?.forEach { item ->
                item.paymentMode = getCurrentCity()
                item.bookingFor = getBookingFor()
            }
            val selectedRentalFares = rentalFareResponseDetails.rentalFares?.filter { item ->
                item.isSelected
            }
            if (selectedRentalFares != null) {
                val selectedRentalFare = selectedRentalFares.firstOrNull()
                if (selectedRentalFare != null) {
                    cabTypeId = selectedRentalFare.cabTypeId
                }
            }
            fare = rentalFareResponseDetails.rentalFares
        }
        // rideNowBookingId comes from getCabTypeId, timeoutType from bookingToken, and
        // buttonClicked from the gson argument.
        val request = RTBidBookingTimeoutRequest(
            platform = "android",
            appVersion = "2.7.11",
            flowId = AnalyticsManager.getFlowId(),
            sessionId = UserSession.sessionId,
            userId = UserSession.userIdOrNull,
            cityId = cityId,
            previousFlowId = AnalyticsManager.getPreviousFlowId(),
            eventName = "bid_booking_timeout",
            rideNowBookingId = getCabTypeId(),
            cabTypeId = cabTypeId,
            timeoutType = bookingToken,
            buttonClicked = gson,
            selectedCabTypeDetails = fare
        )
        // Without an analytics token in sync data, a fixed literal is sent instead.
        val accessToken = repository.getSyncData()?.analyticsAccessToken ?: "YOUR_ANALYTICS_ACCESS_TOKEN"
        RemoteRequests.bidBookingTimeout(accessToken, request, ErrorListener())
    }

    /**
     * The stored token is sent as bookingType in the confirm booking request.
     */
    fun setGoogleToken(token: String?) {
        RemoteRequests.cacheHolder.googleToken = token
    }

    /**
     * Writes cabTypeIdValue, the field that getCabTypeIdValue reads and that fills cityId in the
     * requests.
     */
    fun setCabTypeId(cabTypeId: Int?) {
        RemoteRequests.cacheHolder.cabTypeIdValue = cabTypeId
    }

    fun setCabsDetail(details: RTCabsDetail?) {
        RemoteRequests.cacheHolder.cabsDetail = details
    }

    /**
     * This value is what the isNonPackage, isRentalPackage and isOutstationPackage checks read,
     * and it is sent as packageTypeSlug, so it decides which branch the confirm and bid timeout
     * paths take.
     */
    fun setPickupCity(city: String?) {
        RemoteRequests.cacheHolder.pickupCityName = city
    }

    fun setCurrentCity(city: String?) {
        RemoteRequests.cacheHolder.currentCity = city
    }

    /**
     * Rebuilds the time from the selected date and hour with the given minute, and zeroes seconds
     * and milliseconds. Calendar is lenient by default, so an overflowing minute rolls over: with
     * selectedHour 10 and minute 75 the time becomes 11:15. setCalendarFields then stores 11 and
     * 15 back. The formatted API string goes into the cache, and a display form goes to
     * timeLiveData.
     */
    fun setSelectedTime(minute: Int) {
        val calendar: Calendar = Calendar.getInstance()
        calendar.set(
            this.selectedYear, this.selectedMonth, this.selectedDay,
            this.selectedHour, minute, 0
        )
        calendar.set(Calendar.MILLISECOND, 0)

        // Update calendar fields
        this.setCalendarFields(calendar)

        val timeStr = BookingHelper.formatCalendarApi(calendar)
        RemoteRequests.cacheHolder.rideLaterTime = timeStr
        timeLiveData.value = BookingHelper.convertToDisplayDate(RemoteRequests.cacheHolder.rideLaterTime)
    }

    /**
     * A null argument clears rideLaterTimings and leaves every other field as it was. Seconds are
     * cut down to whole minutes: rideAfter 1800 gives 30 and timeInterval 90 gives 1.
     */
    fun updateRideLaterTimings(cts: RTRideLaterTimings?) {
        this.rideLaterTimings = cts
        cts?.let {
            this.minRideLaterMinutes = TimeUnit.SECONDS.toMinutes(cts.rideAfter?:0L).toInt()
            this.rideLaterStepMinutes = TimeUnit.SECONDS.toMinutes(cts.timeInterval?:0L).toInt()
            val options = ArrayList<String>()
            var index = 0
            // With a step of 15 this yields "00", "15", "30" and "45". A step of 0 yields only
            // "00".
            while (index < 60) {
                options.add(String.format(Locale.getDefault(), "%02d", index))
                // A step below one minute would never leave the loop
                if (rideLaterStepMinutes <= 0) break
                index += rideLaterStepMinutes
            }
            timeSlots = options.toTypedArray()
            // The earliest allowed slot from BookingHelper becomes the starting selection through
            // setCalendarFields.
            val minCalendar = BookingHelper.roundedCalendar(rideLaterStepMinutes, minRideLaterMinutes)
            setCalendarFields(minCalendar)
        }
    }

    /**
     * Get address information from the latitude and longitude positions by calling the Google geo-coding API.
     */

    fun geocodeAddress(lat: Double, lng: Double, addressType: AddressType, addCurrentLocation: Boolean, isPickUp: Boolean) {
        try {
            var geocodeApiUrl = repository.getSyncData()?.googleCredentials?.getUserAppGeocodingMapDraggingInHomeScreenAndroid()
            if (geocodeApiUrl.isNullOrBlank()) geocodeApiUrl = application2.getString(
                R.string.default_user_app_geocoding_map_dragging_in_home_screen_android)
            val url = AppUtils.buildGeocodeUrl(geocodeApiUrl, lat,lng)
            fetchGeocodedAddress(url, addressType, addCurrentLocation, isPickUp)
        }catch (e: Exception){
            val message = "callGeoCodingApi: caught exception" + e.message
            RTApplication.instance.crashlytics?.recordException(e)
            Log.e(TAG, message)
        }
    }

    fun setBookingFor(selectedBookingFor: String) {
        RemoteRequests.cacheHolder.bookingFor = selectedBookingFor
    }

    /**
     * Confirms the booking with the selected cabs, fare and trip details.
     */

    fun fetchNearbyCabs() {
        loadingState.value = true
        val estimatedDistance: String?
        val nearbyCabs: ArrayList<RTNearbyCabDistance>?
        val cabAvailability: String?
        val rentalCabs: ArrayList<RTNearbyCabDistance>?
        if (isNonPackage(getPickupCityName())) {
            val localCabs = localBookingCabs
            // cabAvailability is checked as the response slug and estimatedDistance as the error
            // type. A "No Cabs" or "No Autos" in either one shows a toast and stops before any
            // request.
            if (localCabs != null && showNoCabsMessage(localCabs.cabAvailability, localCabs.estimatedDistance)) {
                loadingState.value = false
                return
            }
            val cabs = localBookingCabs?.cabs
            nearbyCabs = if (isNonEmptyList(cabs)) {
                val cabSummaryList = ArrayList<RTNearbyCabDistance>()
                if (cabs != null) {
                    for (cab in cabs) {
                        cabSummaryList.add(RTNearbyCabDistance(cab.cabId, cab.distanceValue, cab.durationValue))
                    }
                }
                cabSummaryList
            } else null
            val currentLocalCabs = localBookingCabs
            if (currentLocalCabs != null) {
                this.nearbyCabDistances = currentLocalCabs.additionalDetailsFare
                cabAvailability = currentLocalCabs.cabAvailability
                estimatedDistance = currentLocalCabs.estimatedDistance
            } else {
                estimatedDistance = null
                cabAvailability = null
            }
            rentalCabs = null
        } else {
            // Outstation and other package types leave nearbyCabs, rentalCabs, availability and
            // distance null.
            if (isRentalPackage(getPickupCityName())) {
                val fare = rentalFare
                if (fare != null && showNoCabsMessage(fare.cabAvailability, fare.estimatedDistance)) {
                    loadingState.value = false
                    return
                }
                val cabs = rentalFare?.cabs
                rentalCabs = if (isNonEmptyList(cabs)) {
                    val cabSummaryList = ArrayList<RTNearbyCabDistance>()
                    if (cabs != null) {
                        for (cab in cabs) {
                            cabSummaryList.add(RTNearbyCabDistance(cab.cabId, cab.distanceValue, cab.durationValue))
                        }
                    }
                    cabSummaryList
                } else null
                cabAvailability = rentalFare?.cabAvailability
                estimatedDistance = rentalFare?.estimatedDistance
            } else {
                rentalCabs = null
                cabAvailability = null
                estimatedDistance = null
            }
            nearbyCabs = null
        }

        // The stop address and coordinates are sent only when localBookingCabs marks the stop
        // eligible. The stop's suburb fields below come from the cache either way.
        val locationDetails: LocationDetails = if (localBookingCabs?.isStopLocationEligible == true) RemoteRequests.cacheHolder.stopDetails else LocationDetails()
        val selectedCabTypeFilter = getCabsRequestCity()
        val fareDetails = localBookingCabs?.fareDetails
        // Null when there is no ride-now booking id, otherwise "yes" or "no" from
        // cacheHolder.confirmRequired. It is sent as isBookingRetried.
        val isConfirmRequired = if (getCabTypeId() != null) (if (RemoteRequests.cacheHolder.confirmRequired) "yes" else "no") else null
        val cacheHolder = RemoteRequests.cacheHolder
        // bookingType takes the stored Google token, couponCode takes getCabsRequestCity(),
        // cabType takes bookingMode, and cityId takes getCabTypeIdValue().
        val confirmBookingRequest = RTConfirmBookingRequest(
            etaWhileBookingCreate = cabAvailability,
            distanceWhileBookingCreate = estimatedDistance,
            cityId = getCabTypeIdValue(),
            cabType = cacheHolder.bookingMode,
            bookingType = cacheHolder.googleToken,
            pickUpDatetime = cacheHolder.rideLaterTime,
            pickUpAddress = cacheHolder.pickupDetails.address?.first,
            pickupLat = cacheHolder.pickupDetails.latitude,
            pickupLong = cacheHolder.pickupDetails.longitude,
            stopAddress = locationDetails.address?.first,
            stopAddressLat = locationDetails.latitude,
            stopAddressLong = locationDetails.longitude,
            dropOffAddress = cacheHolder.dropOffDetails.address?.first,
            dropoffAddressLat = cacheHolder.dropOffDetails.latitude,
            dropoffAddressLong = cacheHolder.dropOffDetails.longitude,
            couponCode = selectedCabTypeFilter,
            preferredPaymentMode = getCurrentCity(),
            packageTypeSlug = getPickupCityName(),
            pickupAddressFetchedFrom = RemoteRequests.cacheHolder.pickupDetails.placeName,
            dropoffAddressFetchedFrom = RemoteRequests.cacheHolder.dropOffDetails.placeName,
            otherPhone = cacheHolder.otherPhone,
            isCashBackAlertShown = paymentMode,
            nearbyCabs = nearbyCabs,
            estimatedKm = fareDetails?.estimatedKm,
            estimatedFare = fareDetails?.routeFareApproximateRange,
            emptyKmCharge = fareDetails?.emptyKmCharge,
            innerPolygonDistance = fareDetails?.innerPolygonDistance,
            innerPolygonDuration = fareDetails?.innerPolygonDuration,
            outerPolygonDistance = fareDetails?.outerPolygonDistance,
            outerPolygonDuration = fareDetails?.outerPolygonDuration,
            pickupSuburbComponents = RemoteRequests.cacheHolder.pickupDetails.addressComponents,
            dropOffSuburbComponents = RemoteRequests.cacheHolder.dropOffDetails.addressComponents,
            stopOffSuburbComponents = RemoteRequests.cacheHolder.stopDetails.addressComponents,
            pickupSuburbId = RemoteRequests.cacheHolder.pickupDetails.suburbId,
            dropOffSuburbId = RemoteRequests.cacheHolder.dropOffDetails.suburbId,
            stopOffSuburbId = RemoteRequests.cacheHolder.stopDetails.suburbId,
            userAppRideNowBookingId = getCabTypeId(),
            isBookingRetried = isConfirmRequired,
            cabPickupLatitude = currentLatLng?.latitude?.toString(),
            cabPickupLongitude = currentLatLng?.longitude?.toString(),
            dynamicSurge = localBookingCabs?.dynamicSurge,
            flexibleFareId = localBookingCabs?.flexibleFareId,
            enquiryId = selectedCabTypeId,
            additionalFareDetails = nearbyCabDistances
        )
        confirmBookingRequest.flowId = AnalyticsManager.getFlowId()
        confirmBookingRequest.previousFlowId = AnalyticsManager.getPreviousFlowId()
        // otherContactPerson is set only when the cached value is not blank, so a blank one leaves
        // the request's own default.
        if(!getOtherContactPerson().isNullOrBlank())
            confirmBookingRequest.otherContactPerson = getOtherContactPerson()
        confirmBookingRequest.emptyKmDetails = emptyKmDetails
        confirmBookingRequest.returnEmptyBufferCabTypeId = confirmBookingRequest.emptyKmDetails?.returnEmptyBufferCabTypeId

        // Each override coordinate is parsed and printed again, so "12.970" is sent as "12.97". A
        // non-numeric value throws NumberFormatException, which is not caught here.
        if("outstation_package".equals(confirmBookingRequest.packageTypeSlug,true)) {
            locationOverride?.let {
                it.sourceLatitude?.let {
                    confirmBookingRequest.pickupLat = it.toDouble().toString()
                }
                it.sourceLongitude?.let {
                    confirmBookingRequest.pickupLong = it.toDouble().toString()
                }
                it.destinationLatitude?.let {
                    confirmBookingRequest.dropoffAddressLat = it.toDouble().toString()
                }
                it.destinationLongitude?.let {
                    confirmBookingRequest.dropoffAddressLong = it.toDouble().toString()
                }
            }
            confirmBookingRequest.tripType = RemoteRequests.cacheHolder.tripTypeCode
            confirmBookingRequest.outstationPackageFareSlotId = RemoteRequests.cacheHolder.outstationPackageFareSlotId
            confirmBookingRequest.otherDetails = otherDetails
            confirmBookingRequest.isCalveLorAlertShown = calveLorAlertShown
        } else if("rental_package".equals(confirmBookingRequest.packageTypeSlug, true)) {
            confirmBookingRequest.rentalBookingDetails = rentalBookingDetails
            confirmBookingRequest.rentalFareId = RemoteRequests.cacheHolder.rentalFareId
            confirmBookingRequest.rentalCabs = rentalCabs
            confirmBookingRequest.isCalveLorAlertShown = calveLorAlertShown
        } else if(isNonPackage(confirmBookingRequest.packageTypeSlug)) {
            confirmBookingRequest.localEstimateFare = fareDetails?.localEstimateFare
        }

        // Sets the global tracking flag, which nothing here turns off again.
        if(bookingStep == 1) {
            RTApplication.isLocationTracking = true
        }
        // The event stays set on the shared holder, so any later serialization of it also includes
        // this field.
        dropOffStateHolder.confirmBookingEvent = "CONFIRM_BOOKING"
        val payload = Gson().toJson(dropOffStateHolder)
        RemoteRequests.confirmBooking(payload, scheduledTime, confirmBookingRequest, BookingCallbackHandler(this, 0))
    }

    /**
     * Get the address information based on latitude and longitude
     * by calling the Google geo-coding API.
     * ***/
    fun fetchGeocodedAddress(url: String, addressType: AddressType, addCurrentLocation: Boolean, isPickUp: Boolean){
        val currentLocationString = application2.getString(R.string.label_current_location)
        val eventName = mapDragSource
        trackGoogleApiCall(eventName ?: "Map Dragging In Home Screen", "Booking", "Google Geocoding")
        mapDragSource = null
        RemoteRequests.fetchByUrl(url, ChipGroupCheckManager(this, addressType, addCurrentLocation, isPickUp,
            currentLocationString))
    }

    /**
     * Writes cacheHolder.cabTypeId, which getCabTypeId reads.
     */
    fun setCabTypeIdValue(value : Int?) {
        RemoteRequests.cacheHolder.cabTypeId = value
    }

    /**
     * Copies the calendar fields that setSelectedTime rebuilds from, after Calendar has normalized
     * any overflow.
     */
    fun setCalendarFields(calendar: Calendar) {
        this.selectedYear = calendar.get(Calendar.YEAR)
        this.selectedMonth = calendar.get(Calendar.MONTH)
        this.selectedDay = calendar.get(Calendar.DAY_OF_MONTH)
        this.selectedHour = calendar.get(Calendar.HOUR_OF_DAY)
        this.selectedMinute = calendar.get(Calendar.MINUTE)
    }

    /**
     * "No Cabs" is checked first in either argument, ignoring case, then "No Autos". ("no cabs",
     * null) posts the cabs toast and returns true, and (null, "NO AUTOS") posts the autos toast.
     * ("Available", "5 km") returns false without a toast. Null arguments never match.
     */
    fun showNoCabsMessage(responseSlug: String?, apiErrorType: String?): Boolean {
        var isNoCabsToast = true
        if (!"No Cabs".equals(responseSlug, ignoreCase = true) && !"No Cabs".equals(apiErrorType, ignoreCase = true)) {
            if (!"No Autos".equals(responseSlug, ignoreCase = true) && !"No Autos".equals(apiErrorType, ignoreCase = true)) {
                isNoCabsToast = false
            } else {
                toastLiveData.value = R.string.label_autos_not_available
            }
        } else {
            toastLiveData.value = R.string.label_cabs_not_available
        }
        return isNoCabsToast
    }

    /**
     * Returns the cab type filter when the selected cab type is among the allowed ones,
     * or when no cab types are configured.
     */
    fun getCabsRequestCity(): String? {
        val cabTypeIds = RemoteRequests.cacheHolder.cabTypeIds
        // True only for a list that exists but is empty, not for a null one.
        val hasNoCabTypeIds = cabTypeIds != null && cabTypeIds.size == 0
        var requestCabTypeId: String? = null

        if(isNonPackage(getPickupCityName())) {
            if ((cabTypeIds != null && cabTypeIds.contains(localBookingCabs?.cabTypeId)) || hasNoCabTypeIds) {
                requestCabTypeId = RemoteRequests.cacheHolder.selectedCabTypeFilter
            }
        } else if(isRentalPackage(getPickupCityName())){
            if ((cabTypeIds != null && cabTypeIds.contains(rentalFare?.cabTypeId)) || hasNoCabTypeIds) {
                requestCabTypeId = RemoteRequests.cacheHolder.selectedCabTypeFilter
            }
        } else if(isOutstationPackage(getPickupCityName())){
            if ((cabTypeIds != null && cabTypeIds.contains(outstationPackages?.cabTypeId)) || hasNoCabTypeIds) {
                requestCabTypeId = RemoteRequests.cacheHolder.selectedCabTypeFilter
            }
        }
        return requestCabTypeId
    }

    /**
     * Sends all three locations together with their suburb data. flowId goes in as cabType and the
     * selected category as tripType, and the response goes to a BookingCallbackHandler.
     */
    fun validateLocation() {
        val validateLocationRequest = RTValidateLocationRequest(flowId = AnalyticsManager.getFlowId(),
            previousFlowId= AnalyticsManager.getPreviousFlowId(),
            cabType = flowId,
            pickupLatitude = RemoteRequests.cacheHolder.pickupDetails.latitude,
            pickupLongitude = RemoteRequests.cacheHolder.pickupDetails.longitude,
            stopOffLatitude = RemoteRequests.cacheHolder.stopDetails.latitude,
            stopOffLongitude = RemoteRequests.cacheHolder.stopDetails.longitude,
            dropOffLatitude = RemoteRequests.cacheHolder.dropOffDetails.latitude,
            dropOffLongitude = RemoteRequests.cacheHolder.dropOffDetails.longitude,
            tripType = getSelectedCategory(),
            pickupSuburbComponents = RemoteRequests.cacheHolder.pickupDetails.addressComponents as List<Any>?,
            dropOffSuburbComponents = RemoteRequests.cacheHolder.dropOffDetails.addressComponents as List<Any>?,
            stopOffSuburbComponents = RemoteRequests.cacheHolder.stopDetails.addressComponents as List<Any>?,
            pickupSuburbId = RemoteRequests.cacheHolder.pickupDetails.suburbId,
            dropOffSuburbId = RemoteRequests.cacheHolder.dropOffDetails.suburbId,
            stopOffSuburbId = RemoteRequests.cacheHolder.stopDetails.suburbId)
        RemoteRequests.validateLocation(validateLocationRequest, BookingCallbackHandler(this, 1))
    }

    fun getCabTypeIdValue(): Int? {
        return RemoteRequests.cacheHolder.cabTypeIdValue
    }

    fun getCabsDetail(): RTCabsDetail? {
        return RemoteRequests.cacheHolder.cabsDetail
    }

    /**
     * Get nearby cabs for the current pickup, drop-off and stop locations,
     * cancelling any request still in progress.
     */
    fun requestNearbyCabs(showLoader: Boolean, addressType: AddressType, source: String?) {
        if (showLoader && nearbyLoaderLiveData.value == false) {
            nearbyLoaderLiveData.value = true
        }
        // This check reads getSelectedCategory, whereas the confirm and bid timeout paths branch
        // on getPickupCityName.
        if (isRentalPackage(getSelectedCategory()) && locationFlow.value == null) {
            fareFlow.value = true
        }
        val pickupLatitude: String?
        val pickupLongitude: String?
        if (isPickupStop(addressType)) {
            val pickup = RemoteRequests.cacheHolder.pickupDetails
            pickupLatitude = pickup.latitude
            pickupLongitude = pickup.longitude
        } else {
            pickupLatitude = null
            pickupLongitude = null
        }
        // Only a drag or search source, ignoring case, marks the home screen event; any other
        // source, or null, clears it on the shared holder.
        val screenEvent = if (!"location_changed_via_drag".equals(source, ignoreCase = true)
            && !"location_changed_via_search".equals(source, ignoreCase = true)) null else "HOME_SCREEN_EVENT"
        pickupStateHolder.homeScreenEvent = screenEvent
        val json = Gson().toJson(pickupStateHolder)
        // By default Gson leaves out null fields, so a holder with nothing set serializes to "{}",
        // and no payload is sent then.
        val payload = if ("{}".equals(json, ignoreCase = true)) null else json
        logFirebaseEvent("NEARBY_CABS_API_CALLING")
        // Cleared before the request, so it is false while this request has no answer yet.
        isNearbyCabsFetched = false
        val cacheHolder = RemoteRequests.cacheHolder
        val dropOff = cacheHolder.dropOffDetails
        val stop = cacheHolder.stopDetails
        val pickup = cacheHolder.pickupDetails
        val request = RTNearbyCabsRequest(AnalyticsManager.getFlowId(), AnalyticsManager.getPreviousFlowId(),
            pickupLatitude, pickupLongitude, dropOff.latitude, dropOff.longitude, stop.latitude, stop.longitude,
            source, pickup.addressComponents, dropOff.addressComponents, stop.addressComponents,
            pickup.suburbId, dropOff.suburbId, stop.suburbId)
        RemoteRequests.fetchNearbyCabs(payload, request, NearbyCabsCallback(this))
    }

    /**
     * fetchNearbyCabs copies this into the confirm request only when it is not blank.
     */
    fun getOtherContactPerson(): String? {
        return RemoteRequests.cacheHolder.otherContactPerson
    }

    /**
     * Returns the cached packageId as it is, with no fallback.
     */
    fun getPackageId(): String? {
        return RemoteRequests.cacheHolder.packageId
    }

    fun getPickupCityName(): String? {
        return RemoteRequests.cacheHolder.pickupCityName
    }

}
