/*
 * Holds the state for choosing a location by dragging a map or by search, and turns a coordinate
 * or place id into an address through Google geocoding URLs. Geocoding replies come back through
 * applyGeocodeResult, which writes the address onto the place and, when pendingValidation is set,
 * runs the postponed validatePlace. validatePlace merges the new place with stored and cached data
 * for the other legs and sends a validation request. Observers watch resultEvent for address text,
 * errorEvent for failures and the inherited loadingState for progress. Places is initialized in
 * init before any Places API use.
 */
package app.obdelin

import android.app.Application
import android.util.Log
import androidx.lifecycle.MutableLiveData
import app.analytics.AnalyticsManager
import app.analytics.AppUtils
import app.analytics.mergeCommaSeparated
import app.analytics.trackGoogleApiCall
import app.booking.BackgroundTask
import app.booking3.ObservableValue
import app.booking3.PreferenceStore
import app.dispatch3.ImageViewBinding
import app.core.AppContainer
import app.geocoding.GeocodeRequest
import app.network.ToolbarBinding
import app.sytenor.droplocation.DropLocationViewModel
import api.RemoteRequests
import com.prinorel.sytenor.R
import com.prinorel.sytenor.repository.network.requests.RTValidateLocationRequest
import com.prinorel.sytenor.repository.network.responses.RTPlace
import com.prinorel.sytenor.repository.network.responses.RTSpecialPolygonDetails
import com.google.android.libraries.places.api.Places

/**
 * loadingState, application, handleError and handleErrors come from the superclass chain.
 */
class LocationViewModel(mApplication: Application) : DropLocationViewModel(mApplication) {
    val logTag: String = LocationViewModel::class.java.simpleName
    var source: String? = null
    var extra: String? = null
    /**
     * Set by applyGeocodeResult to Pair(description, place name); updateDropLocation puts the same
     * merged text in both slots.
     */
    var selectedAddress: Pair<*, *>? = null
    var isLocationSelected: Boolean = false
    var selectedLatitude: String? = null
    var selectedLongitude: String? = null
    var addressText: String? = null
    var isFromSearch: Boolean = false
    var suburbId: Int? = null
    var locationType: String? = null
    var selectedIndex: Int = 0
    var isMapMoving: Boolean = false
    var isFirstLoad: Boolean = false
    var sourceScreen: String? = null
    /**
     * validatePlace uses these as the pickup point whenever the place being validated is not the
     * pickup.
     */
    override var pickupLatitude: String? = null
    override var pickupLongitude: String? = null
    /**
     * Like the pickup fields, these stand in for the stop and drop legs that are not being
     * validated.
     */
    var stopLatitude: String? = null
    var stopLongitude: String? = null
    var dropLatitude: String? = null
    var dropLongitude: String? = null
    /**
     * When true, the next applyGeocodeResult validates the geocoded place with locationType and
     * then clears this flag.
     */
    var pendingValidation: Boolean = false
    var place: RTPlace? = null
    /** The place chosen on this screen, republished when validation rejects the location. */
    val pickupPlace: RTPlace?
        get() = place
    var specialPolygonDetails: RTSpecialPolygonDetails? = null
    var isInSpecialPolygon: Boolean = false
    var analyticsScreenName: String? = null
    var isLocationConfirmed: Boolean = false
    val syncRepository: PreferenceStore =
            AppContainer.getInstance().preferences
    private val mApp = mApplication
    /**
     * Carries Pair(string resource id, place) from reportGeocodeError; these observables are
     * created on first access.
     */
    val errorEvent by lazy { ObservableValue<Any?>() }
    private val navigationData by lazy { ObservableValue<Any?>() }
    val mapEvent by lazy { ObservableValue<Any?>() }
    /**
     * Emits Pair(address text, fromPlace); as a LiveData value set directly, every writer here
     * must run on the main thread.
     */
    val resultEvent by lazy { MutableLiveData<Pair<String?, Boolean>>() }
    var suggestions: List<Any?> = ArrayList()
    val recentSearches = ArrayList<Any?>()
    var placesApiKey: String? = null
    init {
        // Setup runs only when Places is not yet initialized; otherwise placesApiKey stays null.
        if (!Places.isInitialized()) {
            val syncResponse = syncRepository.getSyncData()
            val googleCredentials = syncResponse?.googleCredentials
            var APIKey = googleCredentials?.getUserAppPlacesDragScreenAndroid()
            // A null or blank remote key falls back to the bundled google_maps_key, so the let
            // below always initializes Places.
            if (APIKey == null || APIKey.isBlank()) {
                APIKey = application.getString(R.string.google_maps_key)
            }
            placesApiKey = APIKey

            APIKey?.let { Places.initialize(application.applicationContext, it) }
        }
    }
    /**
     * Reverse-geocodes a coordinate with the drag-screen key, falling back to the bundled key. Any
     * exception is recorded to crashlytics when present and logged, but unlike geocodePlace no
     * error event is sent.
     */
    fun geocodeLatLng(latitude: Double, longitude: Double, place: RTPlace, fromPlace: Boolean) {
        try {
            val syncResponse = syncRepository.getSyncData()
            val googleCredentials = syncResponse?.googleCredentials
            var apiKey = googleCredentials?.getUserAppGeocodingMapDraggingInDragScreenAndroid()
            if (apiKey == null || apiKey.isBlank()) apiKey = application.getString(R.string.google_maps_key)
            val url = AppUtils.buildGeocodeUrl(apiKey, latitude, longitude)
            requestGeocode(url, place, fromPlace)
        } catch (e: Exception) {
            val str = "callGeoCodingApi: caught exception" + e.message
            val crashHandler = AppContainer.getInstance().crashlytics
            crashHandler?.recordException(e)
            Log.e(logTag, str)
        }
    }
    /**
     * Tracks the call under analyticsScreenName, or "Change Location" when unset, then clears the
     * name so it covers one call. A null url returns only after that tracking and clearing, so
     * nothing is fetched.
     */
    fun requestGeocode(url: String?, place: RTPlace?, fromPlace: Boolean) {
        val string = application.getString(R.string.title_change_location)
        val screenName = analyticsScreenName
        trackGoogleApiCall(screenName ?: "Change Location", "Drag", "Google Geocoding")
        analyticsScreenName = null
        val request = GeocodeRequest()
        request.place = place
        request.owner = this
        request.fromPlace = fromPlace
        request.title = string
        RemoteRequests.fetchByUrl(url ?: return, request)
    }
    /**
     * Forward-geocodes by Google place id with the place-select key. Loading turns on first; only
     * the error paths turn it off here. A null place throws at place!!, is caught, and ends in
     * reportGeocodeError(null); a null URL is reported the same way.
     */
    fun geocodePlace(place: RTPlace?) {
        try {
            loadingState.value = true
            val syncResponse = syncRepository.getSyncData()
            val googleCredentials = syncResponse?.googleCredentials
            var apiKey = googleCredentials?.getUserAppGeocodingPlaceSelectInDragScreenAndroid()
            if (apiKey == null || apiKey.isBlank()) {
                apiKey = application.getString(R.string.google_maps_key)
            }
            val urlForPlaceId = AppUtils.buildGeocodeUrlForPlaceId(apiKey, place!!.googlePlaceId)
            if (urlForPlaceId != null) {
                trackGoogleApiCall("Change Location", "Drag", "Google Geocoding")
                RemoteRequests.fetchByUrl(
                        urlForPlaceId, ToolbarBinding(9, this, place))
            } else {
                reportGeocodeError(place)
            }
        } catch (e: Exception) {
            val name: String = "doGeoCodingApi: Caught exception: " + e.message
            val crashHandler = AppContainer.getInstance().crashlytics
            crashHandler?.recordException(e)
            Log.e(this.logTag, name)
            reportGeocodeError(place)
        }
    }

    fun getNavigationEvent(): ObservableValue<Any?> = navigationData

    fun reportGeocodeError(place: RTPlace?) {
        loadingState.value = false
        errorEvent.value = Pair(R.string.error_fetching_address, place)
    }
    /**
     * Both parts of result must be String or null, or the casts throw. A null place skips the name
     * and description writes; missing parts become empty strings. Example: Pair("12 High St,
     * Town", "High St") gives description "12 High St, Town" and placeName "High St".
     */
    fun applyGeocodeResult(result: Pair<*, *>?, place: RTPlace?, fromPlace: Boolean) {
        selectedAddress = result
        place?.placeName = if (result == null) "" else result.second as String? ?: ""
        place?.description = result?.first as String? ?: ""
        this.place = place
        // Validation was deferred until the geocoded address arrived
        if (pendingValidation) {
            // Needs a non-null place whenever pendingValidation is set.
            validatePlace(locationType, place!!)
            pendingValidation = false
        }
        resultEvent.value = Pair(result?.second as String?, fromPlace)
    }
    /**
     * Stores the place and its coordinates, merges name and description for selectedAddress, and
     * publishes the name, or the description when the name is blank, with fromPlace false.
     */
    fun updateDropLocation(rtPlace: RTPlace, source: String?, extra: String?) {
        val placeName: String = rtPlace.placeName
        val description = rtPlace.description
        selectedLatitude = rtPlace.latitude
        selectedLongitude = rtPlace.longitude
        val combinedValues = mergeCommaSeparated(placeName, description)
        val addressComponents = rtPlace.addressComponents
        selectedAddress = Pair(combinedValues, combinedValues)
        // Only a source of "geo_data", in any case, starts BackgroundTask on a new thread; source
        // and extra are stored either way.
        if ("geo_data".equals(source, ignoreCase = true)) {
            Thread(BackgroundTask(3, this, description, addressComponents, placeName)).start()
        }
        this.source = source
        this.extra = extra
        place = rtPlace
        var address: String? = placeName
        if (placeName.isBlank()) {
            address = description
        }
        resultEvent.value = Pair(address, false)
    }
    /**
     * The leg named by serviceType ("pickup", "stop" or "dropoff", any case) takes the new place's
     * coordinates, address components and suburb id. Other legs use this view model's stored
     * coordinates and the cached data in RemoteRequests.cacheHolder. Example: "stop" sends place's
     * latitude as the stop with pickupLatitude and dropLatitude for the rest. An unmatched
     * serviceType gives the place to no leg.
     */
    fun validatePlace(serviceType: String?, place: RTPlace) {
        loadingState.value = true

        val isPickup = "pickup".equals(serviceType, ignoreCase = true)
        val isStop = "stop".equals(serviceType, ignoreCase = true)
        val isDrop = "dropoff".equals(serviceType, ignoreCase = true)

        val pickupLat = if (isPickup) place.latitude else pickupLatitude
        val pickupLng = if (isPickup) place.longitude else pickupLongitude
        val addressComponents = if (isPickup) place.addressComponents else RemoteRequests.cacheHolder.pickup.addressComponents

        val pickupSuburbId = if (isPickup) place.suburbId else RemoteRequests.cacheHolder.pickup.suburbId
        val stopLat = if (isStop) place.latitude else stopLatitude
        val stopLng = if (isStop) place.longitude else stopLongitude
        val stopAddress = if (isStop) place.addressComponents else RemoteRequests.cacheHolder.stop.addressComponents

        val dropLat = if (isDrop) place.latitude else dropLatitude
        val dropLng = if (isDrop) place.longitude else dropLongitude
        val dropAddress = if (isDrop) place.addressComponents else RemoteRequests.cacheHolder.drop.addressComponents
        val dropSuburbId = if (isDrop) place.suburbId else RemoteRequests.cacheHolder.drop.suburbId
        val stopSuburbId = if (isStop) place.suburbId else RemoteRequests.cacheHolder.stop.suburbId
        // moduleTraversal is sent as null only for the book_your_ride flow; a null sourceScreen
        // compares unequal and sends the cached value.
        val moduleTraversalCheck = if (sourceScreen.equals("book_your_ride", ignoreCase = true)) null else RemoteRequests.cacheHolder.moduleTraversal

        // In-progress or upcoming bookings skip validation and pass extra to the two-argument
        // updateDropLocation, with loadingState left on.
        if ("in_progress_or_upcoming_booking".equals(sourceScreen, ignoreCase = true)) {
            updateDropLocation(extra, place)
            return
        }

        val sessionId = AnalyticsManager.getFlowId()
        val previousSessionId = AnalyticsManager.getPreviousFlowId()
        val regionId = RemoteRequests.cacheHolder.regionId
        RemoteRequests.validateLocation(
                RTValidateLocationRequest(sessionId, previousSessionId, moduleTraversalCheck, pickupLat, pickupLng, stopLat,
                        stopLng, dropLat, dropLng, regionId, addressComponents as List<Any>?, dropAddress as List<Any>?,
                        stopAddress as List<Any>?, pickupSuburbId, dropSuburbId, stopSuburbId),
                ImageViewBinding(8, this, place))
    }
    // The drag-the-pin screen's state (DragAndSearchFragment and its helpers in this package).
    var isOutstation: Boolean = false
    var cityId: Int? = null
    var initialDropOffLatitude: String? = null
    var initialDropOffLongitude: String? = null
    var favouritePlaces: MutableList<RTPlace> = ArrayList()
    val addedFavouritePlaces = ArrayList<RTPlace>()
    var specialPolygonRefreshNeeded: Boolean = false
    var movingToCurrentLocation: Boolean = false
    var pendingSearchCameraMove: Boolean = false
    var favouriteHasCityId: Boolean = false
    /** Height of the address sheet once the map padding was set for it (0 = not yet). */
    var pendingCount: Int = 0

    // Names under which BackgroundTask (kind 3) and the location-validation callbacks
    // (app.dispatch3.ImageViewBinding) reach this view model's state.
    var placeTitle: String?
        get() = selectedLatitude
        set(value) { selectedLatitude = value }
    /**
     * Each of these aliases only forwards to its backing field: placeTitle to selectedLatitude,
     * placeSubtitle to selectedLongitude, specialZone to specialPolygonDetails and intentAddresses
     * to cityId. A write through either name changes both.
     */
    var placeSubtitle: String?
        get() = selectedLongitude
        set(value) { selectedLongitude = value }
    var specialZone: RTSpecialPolygonDetails?
        get() = specialPolygonDetails
        set(value) { specialPolygonDetails = value }
    var intentAddresses: Int?
        get() = cityId
        set(value) { cityId = value }
    val navigationEvents: ObservableValue<Any?> get() = navigationData
    val loading get() = loadingState
    fun onError(message: String?) = handleError(message)
    fun onErrors(errors: List<*>) = handleErrors(errors)

    /** The location-validation request has finished (its place, if valid, went out through mapEvent). */
    fun startBackgroundTask() {
        // Clears the loading flag set in validatePlace and does nothing else.
        loadingState.value = false
    }
}
