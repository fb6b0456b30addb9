/*
 * Holds the place-picker state for a booking flow and turns a chosen place into a selection event,
 * a geocoding request or a location-validation request. handleSelectedPlace routes a place by its
 * type, favourite id and coordinates. Places that still lack coordinates go through geocodePlace,
 * whose network result goes to GeocodeResultListener, while failures reach emitPlaceFailure.
 * validateLocation combines the picked place with the coordinates held in the fields at the bottom
 * of the class and with RemoteRequests.cacheHolder for the other legs. The Places SDK is
 * initialized in init when it has not been set up yet.
 */
package app.places

import app.analytics.AnalyticsManager
import app.analytics.AppUtils
import app.analytics.trackGoogleApiCall
import android.app.Application
import android.os.Looper
import android.util.Log
import androidx.lifecycle.MutableLiveData
import api.RemoteRequests
import app.booking3.ObservableValue
import app.booking3.PreferenceStore
import com.prinorel.sytenor.R
import com.prinorel.sytenor.repository.network.requests.RTValidateLocationRequest
import com.prinorel.sytenor.repository.network.responses.RTCabsDetail
import com.prinorel.sytenor.repository.network.responses.RTPlace
import com.prinorel.sytenor.repository.network.responses.RTRentalPackageResponse
import com.prinorel.sytenor.repository.network.responses.RTSpecialPolygonDetails
import com.google.android.libraries.places.api.Places
import app.dispatch3.ImageViewBinding
import app.sytenor.droplocation.DropLocationViewModel
import geocode.GeocodeResultListener
import geodata.GeoDataTask
import app.core.AppContainer as AppServices
import util.text.TextHelpers as SupportUtils
import task.BackgroundTask
import app.places.FavouritePlacesHandler as InvalidationObserver
import app.text.StringUtils
import api.ResponseErrorCallback
import app.network2.NetworkClients
import app.network2.NetworkState
import app.util.MultiTypeHolder

class RolloutViewModel(mApplication: Application) : DropLocationViewModel(mApplication) {

    // region Member Variables
    var placesApiKey: String? = null
    val recentPlaces: ArrayList<RTPlace> = ArrayList<RTPlace>()
    val favouritePlaces: ArrayList<RTPlace> = ArrayList<RTPlace>()
    val savedPlaces: ArrayList<RTPlace> = ArrayList<RTPlace>()
    // The rows the place list shows (section headers and places), and the favourites removed here
    val items: ArrayList<Any?> = ArrayList()
    val deletedFavouriteIds: ArrayList<Int> = ArrayList()

    /**
     * Resolved on first use from the shared service container; geocodePlace calls getSyncData on
     * it each time, so the credentials are read afresh for every request.
     */
    val syncRepository: PreferenceStore by lazy { AppServices.getInstance().preferences }
    @get:JvmName("sessionStoreValue")
    private val sessionStore: MutableLiveData<Any> by lazy { MutableLiveData<Any>() }
    val cabRepository: MutableLiveData<Any> by lazy { MutableLiveData<Any>() }
    @get:JvmName("navigationEventsData") val navigationEvents: ObservableValue<Any> by lazy { ObservableValue<Any>() }
    val pricingProvider: MutableLiveData<Any> by lazy { MutableLiveData<Any>() }
    val placeSelectedEvent: MutableLiveData<Any> by lazy { MutableLiveData<Any>() }
    /**
     * Pairs a string resource id with the place; in this class emitPlaceFailure is the only
     * writer, always with place_not_found.
     */
    val placeResultEvents: ObservableValue<Pair<Int, RTPlace>> by lazy { ObservableValue<Pair<Int, RTPlace>>() }
    /**
     * Carries the place with a source tag and an analytics tag, e.g. (place, "geo_data",
     * "places_api") for a place that already has coordinates and a name.
     */
    val placeSelectedEvents: MutableLiveData<Triple<RTPlace, String?, String?>> by lazy { MutableLiveData<Triple<RTPlace, String?, String?>>() }
    // endregion

    private val logTag: String = this.javaClass.simpleName

    init {
        val preferenceStore = AppServices.getInstance().preferences
        // Initialization runs only when the Places SDK is not yet initialized, so creating several
        // of these view models does not initialize it again.
        if (!Places.isInitialized()) {
            // value defined in strings.xml
            placesApiKey = preferenceStore.getSyncData()?.googleCredentials?.getUserAppPlacesSearchScreenAndroid()?.takeIf { it.isNotBlank() }
                    ?: mApplication.getString(R.string.google_geofence_key)
            // getString never returns null, so after the elvis fallback this let always runs.
            placesApiKey?.let { Places.initialize(mApplication.applicationContext, it) }
        }
    }

    // region Getter methods
    fun getSessionStore(): MutableLiveData<Any> {
        return sessionStore
    }

    fun getNavigationEvents(): ObservableValue<Any> {
        return navigationEvents
    }
    // endregion

    fun geocodePlace(place: RTPlace, shouldUpdateEvent: Boolean) {
        try {
            // Loading is switched on before the request; every failure path below reaches
            // emitPlaceFailure, which passes false to loadingState.
            loadingState.setValue(true)
            val googleCredentials = syncRepository.getSyncData()?.googleCredentials
            val placeId = place.googlePlaceId
            var googleApiKey: String? = googleCredentials?.getUserAppGeocodingPlaceSelectInPlaceScreenAndroid()
            // A null or blank credential falls back to the bundled key, so a URL can still be
            // built when there is no sync data.
            if (googleApiKey == null || StringUtils.isBlank(googleApiKey)) {
                googleApiKey = application.getString(R.string.google_geofence_key)
            }
            val url = AppUtils.buildGeocodeUrlForPlaceId(googleApiKey, placeId)

            // A null URL means no request could be built from the key and place id; that case
            // falls through to the failure event.
            if (url != null) {
                trackGoogleApiCall(
                        "Change Location",
                        "Place Search",
                        "Google Geocoding"
                )
                // The listener receives this view model, the place and the flag, so the result is
                // handled there; returning here skips the failure event.
                RemoteRequests.fetchByUrl(url, GeocodeResultListener(this, place, shouldUpdateEvent))
                return
            }

            emitPlaceFailure(place)
        } catch (ex: Exception) {
            // Any exception, including one from the URL builder or from starting the request, is
            // logged, submitted as a non-fatal when a crash reporter exists, and then ends in the
            // same failure event as a missing URL.
            val message = SupportUtils.concatNamed("doGeoCodingApi: Caught exception: ", ex.message, "message")
            val appContainer = AppServices.getInstance()

            val crashReporter = appContainer.crashlytics
            if (crashReporter != null) {
                crashReporter.recordException(ex)
            }
            Log.e(logTag, message)

            emitPlaceFailure(place)
        }
    }

    // Deletes a favourite place at the backend; MultiTypeHolder takes the reply (drops the place
    // from the saved places and reports its id to the place list).
    fun deleteFavourite(favouriteId: Int) {
        loadingState.value = true
        NetworkState.enqueueCall(
                NetworkClients.userService().deleteAddress(favouriteId),
                ResponseErrorCallback(MultiTypeHolder(this, favouriteId))
        )
    }

    fun startBackgroundTask() {
        // The observer is bound to the main looper while the task runs on a new plain thread.
        val handler = InvalidationObserver(this, Looper.getMainLooper())

        val backgroundTask = BackgroundTask(this, handler, 7, false)

        Thread(backgroundTask).start()
    }

    fun emitPlaceFailure(place: RTPlace) {
        // The loading flag is cleared before the failure event is published.
        loadingState.setValue(false)

        val rtEvent = Pair<Int, RTPlace>(R.string.place_not_found, place)
        placeResultEvents.setValue(rtEvent)
    }

    /**
     * Checks run in a fixed order and the first match wins: prominent or recent type, then
     * favourite id, then a place id with non-blank coordinates and name, then the dropoff
     * shortcut, then geocoding; a place with no place id is emitted at once as google_place. For
     * example, a "recent_place" that also has a favourite id is emitted with both tags set to
     * "recent_place".
     */
    fun handleSelectedPlace(targetPlace: RTPlace) {

        try {
            val googlePlaceId = targetPlace.googlePlaceId

            val type = targetPlace.type

            // Case is ignored, so "Recent_Place" also matches, and the type itself is reused as
            // both tags.
            if ("prominent_place".equals(type, ignoreCase = true) || "recent_place".equals(
                            type, ignoreCase = true)
            ) {
                emitPlaceSelection(targetPlace, type, type)
                return
            }
            val favouritePlaceId = targetPlace.favouritePlaceId
            if (favouritePlaceId != null && !StringUtils.isBlank(favouritePlaceId)) {
                emitPlaceSelection(targetPlace, "favourite_place", "favourite")
                return
            }

            val sourceType = "google_place"
            val serviceName = "outstation_places"
            // A place id alone is not enough: latitude, longitude and name must all be non-blank,
            // or the place still needs geocoding.
            if (googlePlaceId != null && !StringUtils.isBlank(googlePlaceId)) {
                val latitude = targetPlace.latitude
                if (latitude != null && !StringUtils.isBlank(latitude)) {
                    val longitude = targetPlace.longitude
                    if (longitude != null && !StringUtils.isBlank(longitude)) {
                        val formattedAddress = targetPlace.placeName
                        if (formattedAddress != null && !StringUtils.isBlank(formattedAddress)) {
                            emitPlaceSelection(targetPlace, "geo_data", "places_api")
                            return
                        }
                    }
                }
                // Reads the placeType field. For a dropoff outside an in-progress or upcoming
                // booking, the place is published as geo_data without geocoding and without the
                // GeoDataTask that emitPlaceSelection would start.
                if ("dropoff".equals(placeType, ignoreCase = true)) {
                    if (!"in_progress_or_upcoming_booking".equals(
                                    bookingStatus, ignoreCase = true
                            )
                    ) {
                        val breadcrumb = Triple<RTPlace, String, String>(
                                targetPlace,
                                "geo_data",
                                "places_api"
                        )
                        placeSelectedEvents.setValue(breadcrumb)
                        return
                    }
                }
                // Reached for pickup, stop or any other place type, and for a dropoff during an
                // in-progress or upcoming booking, with shouldUpdateEvent false.
                geocodePlace(targetPlace, false)
            } else {

                emitPlaceSelection(targetPlace, sourceType, serviceName)
            }
        } catch (e: Exception) {
            // Exceptions here are logged and reported but, unlike in geocodePlace, publish no
            // event.
            val message = SupportUtils.concatNamed("handleSelectedPlace: Caught exception: ", e.message, "message")
            val appContainer = AppServices.getInstance()

            val crashReporter = appContainer.crashlytics
            if (crashReporter != null) {
                crashReporter.recordException(e)
            }
            Log.e(logTag, message)
        }
    }

    /**
     * Publishes the place with both tags. When the source is geo_data, in any case, it first
     * starts a GeoDataTask on a new thread with the place's coordinates, name, description and
     * address components, and does not wait for it.
     */
    fun emitPlaceSelection(
            targetPlace: RTPlace,
            placeSource: String?,
            analyticsPlaceSource: String?
    ) {
        val placeName: String? = targetPlace.placeName
        val placeDescription: String? = targetPlace.description
        val latitude: String? = targetPlace.latitude
        val longitude: String? = targetPlace.longitude
        val addressList = targetPlace.addressComponents

        if ("geo_data".equals(placeSource, ignoreCase = true)) {
            Thread(
                    GeoDataTask(
                            latitude, longitude, placeName, placeDescription, addressList,
                            1
                    )
            ).start()
        }

        val anyList = Triple(targetPlace, placeSource, analyticsPlaceSource)
        placeSelectedEvents.setValue(anyList)
    }

    /**
     * Only the leg named by the placeType parameter, which shadows the field of the same name,
     * takes the place's latitude, longitude, address components and suburb id. The other legs keep
     * the coordinates held in this view model and the addresses and zone ids of
     * RemoteRequests.cacheHolder. For example, with "stop", stopLatitude comes from the place
     * while pickupLatitude comes from pickupLat. An unmatched type replaces no leg.
     */
    fun validateLocation(placeType: String?, targetPlace: RTPlace) {


        loadingState.setValue(true)
        val checkedPickupLocation = "pickup".equals(placeType, ignoreCase = true)
        val checkedStopLocation = "stop".equals(placeType, ignoreCase = true)
        val checkedDropoffLocation = "dropoff".equals(placeType, ignoreCase = true)

        val pickupLatitude = if (checkedPickupLocation) {
            targetPlace.latitude
        } else {
            pickupLat
        }

        val pickupLongitude = if (checkedPickupLocation) {
            targetPlace.longitude
        } else {
            pickupLong
        }
        val pickupAddress = if (checkedPickupLocation) {
            targetPlace.addressComponents
        } else {
            RemoteRequests.cacheHolder.pickup.addressComponents as List<Any>?
        }

        val pickupZoneId = if (checkedPickupLocation) {
            targetPlace.suburbId
        } else {
            RemoteRequests.cacheHolder.pickup.suburbId
        }

        val stopLatitude = if (checkedStopLocation) {
            targetPlace.latitude
        } else {
            stopLat
        }

        val stopLongitude = if (checkedStopLocation) {
            targetPlace.longitude
        } else {
            stopLong
        }
        val stopAddress = if (checkedStopLocation) {
            targetPlace.addressComponents
        } else {
            RemoteRequests.cacheHolder.stop.addressComponents as List<Any>?
        }

        val dropoffLatitude = if (checkedDropoffLocation) {
            targetPlace.latitude
        } else {
            dropoffLat
        }

        val dropoffLongitude = if (checkedDropoffLocation) {
            targetPlace.longitude
        } else {
            dropoffLong
        }
        val dropoffAddress = if (checkedDropoffLocation) {
            targetPlace.addressComponents
        } else {
            RemoteRequests.cacheHolder.drop.addressComponents as List<Any>?
        }

        val dropoffZoneId = if (checkedDropoffLocation) {
            targetPlace.suburbId
        } else {
            RemoteRequests.cacheHolder.drop.suburbId
        }

        val stopZoneId = if (checkedStopLocation) {
            targetPlace.suburbId
        } else {
            RemoteRequests.cacheHolder.stop.suburbId
        }

        // For the book_your_ride status no pricing type is sent; otherwise the current booking's
        // value is reused.
        val pricingType =
                if (StringUtils.areEqual(bookingStatus, "book_your_ride")) {
                    null
                } else {
                    RemoteRequests.cacheHolder.pricingType
                }

        // During an in-progress or upcoming booking the place goes to checkLocationAndFare instead
        // of the validation request.
        if ("in_progress_or_upcoming_booking".equals(
                        bookingStatus, ignoreCase = true
                )
        ) {
            checkLocationAndFare(targetPlace)
        } else {
            RemoteRequests.validateLocation(
                    RTValidateLocationRequest(
                            AnalyticsManager.getFlowId(), AnalyticsManager.getPreviousFlowId(),
                            pricingType, pickupLatitude, pickupLongitude, stopLatitude,
                            stopLongitude,
                            dropoffLatitude, dropoffLongitude, bookingId2,
                            pickupAddress, dropoffAddress, stopAddress, pickupZoneId, dropoffZoneId,
                            stopZoneId
                    ),
                    ImageViewBinding(3, this, targetPlace)
            )
        }
    }


    /**
     * Booking state used by the methods above. placeType picks branches in handleSelectedPlace,
     * the lat/long pairs supply the legs that validateLocation keeps, bookingId2 is sent with
     * validation, and bookingStatus selects both the dropoff shortcut and the checkLocationAndFare
     * path.
     */
    var isActive: Boolean = false
    var selectedIndex: Int? = null
    var placeType: String? = null
    val selectedLocationType: String? get() = placeType
    // Set when the invalid drop / stop alert of the drag-the-pin screen is dismissed with a place
    var invalidLocationDismissed: Boolean = false
    var invalidAutoLocationDismissed: Boolean = false
    var pickupLat: String? = null
    var pickupLong: String? = null
    var lastSearchQuery: String? = null
    var stopLat: String? = null
    var stopLong: String? = null
    var customerNotes: String? = null
    var dropoffLat: String? = null
    var dropoffLong: String? = null
    var extraLine: String? = null
    var bookingId2: String? = null
    var selectedCab: RTCabsDetail? = null
    var selectedCabExtra: RTCabsDetail? = null
    var rentalPackage: RTRentalPackageResponse? = null
    var pendingCount: Int? = null
    var bookingStatus: String? = null
    var isRoundTrip: Boolean = false
    var isInstant: Boolean = false
    var pickupPlace: RTPlace? = null
    var dropoffPlace: RTPlace? = null
    var pickupZoneId: Int? = null
    var specialZone: RTSpecialPolygonDetails? = null
    var routeStops: List<RTPlace> = ArrayList()
    var isReady: Boolean = true

    // Names under which the location-validation callbacks (app.dispatch3.ImageViewBinding kind 3)
    // and the select-on-map click (ScreenClickListener kind 12) reach this view model's state.
    var cityId: Int?
        get() = selectedIndex
        set(value) { selectedIndex = value }
    val loading get() = loadingState
    fun onError(message: String?) = handleError(message)
    fun onErrors(errors: List<*>) = handleErrors(errors)
}
