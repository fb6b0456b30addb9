/*
 * Holds the cab tracking screen's state and the LiveData it observes, and loads the booking, its
 * support and cancel reasons, and the cab's route. Coordinates are strings in plain mutable fields
 * that BookingActionHandler and the fragment write directly. Many properties are aliases that read
 * and write another field or return the same LiveData. fetchBookingDetails feeds onBookingDetails,
 * which sets the origin by status and posts marker, trip and cab events. The two route requests
 * then use the cab's position as the source and that origin as the destination.
 */
package app.booking.tracking

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import app.booking3.BookingHelper
import com.prinorel.sytenor.R
import app.booking.ui2.BaseTrackingViewModel
import api.RemoteRequests
import app.network2.NetworkClients
import app.dispatch.ActionDispatcher
import app.ui.popup.MultiTypeCallback
import api.ResponseErrorCallback
import app.booking3.ObservableValue as RTDefaultState
import com.prinorel.sytenor.repository.network.requests.RTDirectionMatrixRequest
import com.prinorel.sytenor.repository.network.responses.RTBookingResponse
import com.prinorel.sytenor.repository.network.responses.RTCallRequestReasonsResponse
import com.prinorel.sytenor.repository.network.responses.RTCancelReasonsResponse
import com.prinorel.sytenor.repository.network.responses.RTDirectionMatrixResponse
import com.prinorel.sytenor.repository.network.responses.RTRoutes
import com.prinorel.sytenor.repository.network.responses.RTStopLocationDetails
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * bookingId, cityId, loadingState, messageEvent and directionMatrix used below come from
 * BaseTrackingViewModel.
 */
class CabTrackingViewModel(application: Application) : BaseTrackingViewModel(application) {
    /**
     * BookingActionHandler clears these whenever new booking details arrive.
     */
    val routePoints: ArrayList<LatLng?> = ArrayList()
    var pickupLat: String? = null
    var pickupLng: String? = null
    var stops: List<RTStopLocationDetails>? = null
    var driverPhone: String? = null
    var driverName: String? = null
    var cabRegistration: String? = null
    var paymentModeCode: String? = null
    var firstLoad = true
    /**
     * When true, requestCabTrackingRoute sends preAssignLat and preAssignLng as stops with the
     * pre-assign tracking type; otherwise both stops are null.
     */
    var isPreAssign = false
    var trackingActive = false
    var routePolyline: Marker? = null
    var cabLat: String? = null
    var cabLng: String? = null
    var originLat: String? = null
    var originLng: String? = null
    var preAssignLat: String? = null
    var preAssignLng: String? = null
    var encodedRoute: String? = null
    var cabTypeId: Int? = null
    var destinationMarker: Marker? = null
    /** The cab's marker on the map, moved by CabMoveRunnable. */
    var cabMarker: Marker? = null

    val lifecycleObserver by lazy { MutableLiveData<Any?>() }
    val defaultState by lazy { RTDefaultState<Any?>() }

    /** Booking status the screen was opened with (a push notification's), e.g. CAB_REACHED; the sheet reads it once as [cabState]. */
    var pushNotificationStatus: String? = null
    var cabState: String?
        get() = pushNotificationStatus
        set(value) { pushNotificationStatus = value }
    var status: String? = null
    var cabType: String? = null
    var isPaymentPending = false
    var pickupInfoText: String? = null
    var pickupMarker: Marker? = null
    var preAssignText: String? = null
    var preAssignTime: String? = null
    var isCabTracking: Boolean
        get() = trackingActive
        set(value) { trackingActive = value }
    /** The end of the cab's route to watch: the pickup while assigned, the drop-off while running. */
    var driverLat: String?
        get() = originLat
        set(value) { originLat = value }
    var driverLng: String?
        get() = originLng
        set(value) { originLng = value }

    /** Top map padding: the status bar's height. */
    val topPadding: Lazy<Float> = lazy {
        val resources = application.resources
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        // getIdentifier returns 0 when the dimension is missing, giving no padding.
        if (id > 0) resources.getDimension(id) else 0f
    }

    /** What the tracking screen observes (CabTrackingCallback kinds 0, 1, 5, 6, 7, 8, 9, else). */
    val showRequestAssist = MutableLiveData<RTCallRequestReasonsResponse>()
    val cabStatus = MutableLiveData<RTRoutes?>()
    /**
     * Set to true on a transport failure of the booking or either reasons request.
     */
    val networkError = MutableLiveData<Boolean>()
    val cabTrackingResult = MutableLiveData<RTBookingResponse>()
    /**
     * fetchBookingDetails and fetchCallRequestReasons post their HTTP error message here, while
     * fetchCancelReasons posts its error to cabBearing.
     */
    val bookingEta = MutableLiveData<String>()
    val cabBearing = MutableLiveData<String>()
    val cabLatLng = MutableLiveData<RTDirectionMatrixResponse>()
    val waitingTime = MutableLiveData<RTCancelReasonsResponse>()

    /** ActionDispatcher kind 8 publishes the cab's route and the direction matrix under these names. */
    val cancelService: MutableLiveData<RTRoutes?> get() = cabStatus
    val tripRepository: MutableLiveData<RTDirectionMatrixResponse> get() = cabLatLng

    /** What the in-progress screen (CabTrackingFragment) observes and reads. */
    var isCurrentLocationRequested = false
    var pendingStatus: String?
        get() = paymentModeCode
        set(value) { paymentModeCode = value }
    var phoneNumber: String? = null
    var shareMessage: String? = null
    /**
     * stateChanges and routeChanges return the same LiveData as cabTrackingResult, so each booking
     * load notifies observers of all three.
     */
    val stateChanges: MutableLiveData<RTBookingResponse> get() = cabTrackingResult
    val routeChanges: MutableLiveData<RTBookingResponse> get() = cabTrackingResult
    val cabChanges = MutableLiveData<TrackingRoute>()
    val tripChanges = MutableLiveData<RTBookingResponse>()
    /**
     * onBookingDetails posts through markerEvents.value, which creates the LiveData on first
     * access, so observers and posts share one instance.
     */
    val markerEvents = lazy { MutableLiveData<TrackingMarker?>() }
    val routeEvents: Lazy<LiveData<ArrayList<String>?>> = lazy {
        // Emits a one-element list with the first route's overview polyline, or null when the
        // matrix has no route or points.
        directionMatrix.value.map { matrix -> matrix.routes?.firstOrNull()?.overviewPolyline?.points?.let { arrayListOf(it) } }
    }
    val bookingEvents = lazy { MutableLiveData<RTBookingResponse>() }
    val tripEvents = lazy { MutableLiveData<RTBookingResponse>() }
    /**
     * lazyOf wraps the existing messageEvent, so errorEvents.value is that same LiveData.
     */
    val errorEvents: Lazy<MutableLiveData<String?>> = lazyOf(messageEvent)

    /** The cab's time to its next stop, as the direction matrix polls give it. */
    fun etaChanges(): LiveData<String> =
        directionMatrix.value.map { matrix -> BookingHelper.formatDurationText(application, (matrix.duration ?: 0).toLong()) }

    fun refreshTracking() = fetchBookingDetails()

    /**
     * cabTrackingResult is posted before status-specific events, and statuses other than the four
     * listed post no such event. For example, a running booking sets the origin to the drop-off,
     * posts an arrow marker there and sends the booking on tripChanges.
     */
    override fun onBookingDetails(bookingDetails: RTBookingResponse) {
        cabTrackingResult.value = bookingDetails
        status = bookingDetails.status
        when {
            "assigned".equals(status, true) -> {
                originLat = bookingDetails.pickupLat
                originLng = bookingDetails.pickupLong
                markerEvents.value.value = TrackingMarker(R.drawable.ic_green_dot_map_point, originLat, originLng)
            }
            "running".equals(status, true) -> {
                originLat = bookingDetails.dropoffAddressLat
                originLng = bookingDetails.dropoffAddressLong
                markerEvents.value.value = TrackingMarker(R.drawable.green_up_arrow, originLat, originLng)
                tripChanges.value = bookingDetails
            }
            "completed".equals(status, true) -> tripEvents.value.value = bookingDetails
            "cancelled".equals(status, true) -> bookingEvents.value.value = bookingDetails
        }
        bookingDetails.cabDetails?.let { cab ->
            phoneNumber = cab.driverMobileNumber
            // TrackingRoute is filled by position: the bearing goes to fromLat, latitude to
            // fromLng, longitude to toLat and cab type to toLng. animate is true only while
            // assigned.
            cabChanges.value = TrackingRoute(cab.bearing, cab.latitude, cab.longitude, cab.cabTypeDetails?.cabType, "assigned".equals(status, true))
        }
    }

    /** Loads the tracked booking (v2/bookings/{id}). */
    fun fetchBookingDetails() {
        loadingState.value = true
        // Retrofit runs enqueue callbacks on the Android main thread, which setting LiveData.value
        // requires.
        NetworkClients.userService().getBookingDetails(bookingId, "").enqueue(object : Callback<RTBookingResponse> {
            override fun onResponse(call: Call<RTBookingResponse>, response: Response<RTBookingResponse>) {
                loadingState.value = false
                val booking = response.body()
                if (response.isSuccessful && booking != null) {
                    // cityId is stored before onBookingDetails so that later route requests carry
                    // it.
                    cityId = booking.cityId
                    onBookingDetails(booking)
                } else {
                    // A failed reply or an empty body reports the HTTP message instead of a
                    // booking.
                    bookingEta.value = response.message()
                }
            }

            override fun onFailure(call: Call<RTBookingResponse>, t: Throwable) {
                loadingState.value = false
                networkError.value = true
            }
        })
    }

    /** Loads the reasons a rider can give to be called by the driver. */
    fun fetchCallRequestReasons() = load(NetworkClients.userService().getCallRequestReasons(bookingId), showRequestAssist, bookingEta)

    /** Loads the reasons a rider can give to cancel the booking. */
    fun fetchCancelReasons() = load(NetworkClients.userService().getBookingCancelReasons(bookingId), waitingTime, cabBearing)

    /**
     * Loading turns on, then off in every outcome. A successful reply with a body goes to result,
     * a failed reply or null body puts the HTTP message on error, and a transport failure sets
     * networkError.
     */
    private fun <T> load(call: Call<T>, result: MutableLiveData<T>, error: MutableLiveData<String>) {
        loadingState.value = true
        call.enqueue(object : Callback<T> {
            override fun onResponse(call: Call<T>, response: Response<T>) {
                loadingState.value = false
                val body = response.body()
                if (response.isSuccessful && body != null) result.value = body else error.value = response.message()
            }

            override fun onFailure(call: Call<T>, t: Throwable) {
                loadingState.value = false
                networkError.value = true
            }
        })
    }

    fun requestCabTrackingRoute() {
        // The cab is the source and the origin the destination, so the route ends at the pickup
        // while assigned and at the drop-off while running. cabId stays null until a booking has
        // loaded.
        RemoteRequests.fetchDirectionMatrix(
            RTDirectionMatrixRequest(
                bookingId, cabTrackingResult.value?.cabId,
                cabLat, cabLng, originLat, originLng, preAssignLat?.takeIf { isPreAssign }, preAssignLng?.takeIf { isPreAssign },
                if (isPreAssign) "pre-assign-cab-tracking" else "cab-tracking", cabTypeId, cityId
            ),
            ActionDispatcher(this, 8)
        )
    }

    fun requestRouteMatrix() {
        // Unlike requestCabTrackingRoute, this sends no booking, cab or stops and always the plain
        // cab-tracking type; cabTypeId travels in the existingDuration slot.
        val request = RTDirectionMatrixRequest(
            bookingId = null, cabId = null,
            sourceLatitude = cabLat,
            sourceLongitude = cabLng,
            destinationLatitude = originLat,
            destinationLongitude = originLng,
            stopLatitude = null,
            stopLongitude = null,
            type = "cab-tracking",
            existingDuration = cabTypeId,
            cityId = cityId
        )
        // The reply comes back through MultiTypeCallback kind 9, wrapped in ResponseErrorCallback.
        val callback = MultiTypeCallback(this, 9)
        RemoteRequests.api().enqueueCall(
            NetworkClients.userService().getCabLocationDetails(request),
            ResponseErrorCallback(17, callback, false)
        )
    }
}

/** The cab's marker to place: its bearing, position and type (CabTrackingFragment.showTrackingRoute). */
data class TrackingRoute(val fromLat: String?, val fromLng: String?, val toLat: String?, val toLng: String?, val animate: Boolean)

/** A marker of the booking to place on the map: its icon and position. */
data class TrackingMarker(val resId: Int, val lat: String?, val lng: String?)
