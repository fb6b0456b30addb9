/*
 * Hosts a Google map inside a child fragment and draws the booking screens' overlays on it: nearby
 * cab markers, pickup, drop-off and stop markers, route lines and a dashed special-pickup polygon.
 * The parent fragment supplies the map-ready and camera callbacks, and the map notifies it once it
 * is ready. Unless the parent is RTConfirmYourRideFragment, map creation runs in a coroutine on
 * the main dispatcher. Until that finishes, onStart, onResume, onPause and onDestroyView are
 * recorded instead of being forwarded to the MapView, and they are replayed after
 * MapView.onCreate. Location updates arrive through an EventBus subscriber that recentres the
 * camera and reveals the hidden view. The companion object offers geometry helpers for testing a
 * point against the special polygon.
 */
package com.prinorel.sytenor.booking.custom_ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import callbacks.RTMapReadyCallback
import callbacks.RTMapViewListener
import callbacks.RTOnMapCameraIdleCallback
import callbacks.RTOnMapCameraMoveStartedCallback
import com.prinorel.sytenor.R
import com.prinorel.sytenor.booking.confirm_booking.RTConfirmYourRideFragment
import com.prinorel.sytenor.common.RTApplication
import com.prinorel.sytenor.repository.network.responses.RTNearByCab
import com.prinorel.sytenor.repository.network.responses.RTSpecialPolygonAddressDetails
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Dash
import com.google.android.gms.maps.model.Gap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PatternItem
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.PolygonOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.maps.android.PolyUtil
import com.google.maps.android.ui.IconGenerator
import app.booking3.AddressType
import app.booking3.ContactDialerFragment
import app.booking3.LocationUpdate
import databinding.RTMapFragmentBinding
import app.booking.NearByCabsFragment as RTHomeFragment
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.booking.callbacks.ActivityStateUtils as LocationHelper
import app.core.AppContainer
import app.ui2.TooltipView as AddressMarkerView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import utils.addressTypeForTag
import app.analytics.hideGroup
import app.analytics.hideView
import app.analytics.isNonEmptyList as isNotNullNorEmpty
import utils.isPrimePlusCab
import utils.isPrimeXlCab
import app.analytics.toBooleanOrFalse as isTrue
import app.analytics.makeInvisible
import utils.orZero
import app.analytics.showGroup
import app.analytics.showView

/**
 * A child fragment that owns the MapView and GoogleMap. Every drawing method reads googleMap, so
 * calls made before onMapReady add nothing to the map. Every method that uses binding!! after
 * onDestroyView throws, and its own catch block logs and reports the error.
 */
class RTMapFragment : ContactDialerFragment(), OnMapReadyCallback,
    RTMapViewListener {

    /**
     * Built by hand in onCreateView and cleared in onDestroyView. It is null outside that window.
     */
    var binding: RTMapFragmentBinding? = null

    /**
     * Resolved on first use. onStart reads its lastLocation to recentre a hidden map.
     */
    val locationHelper by lazy { AppContainer.getInstance().locationManager }

    /**
     * Taken from the parent in onAttach and called at the end of onMapReady, after the camera
     * listeners are attached.
     */
    var mapReadyCallback: RTMapReadyCallback? = null

    var cameraMoveStartedCallback: RTOnMapCameraMoveStartedCallback? = null

    var cameraIdleCallback: RTOnMapCameraIdleCallback? = null

    var googleMap: GoogleMap? = null

    /**
     * The lambda reads the callback field each time the camera moves. Changing
     * cameraMoveStartedCallback later therefore takes effect without attaching the listener again.
     */
    val cameraMoveStartedListener by lazy {
        GoogleMap.OnCameraMoveStartedListener { reason ->
            cameraMoveStartedCallback?.onCameraMoveStarted(reason)
        }
    }

    /**
     * Like the move-started listener, this reads cameraIdleCallback on each idle event, so a null
     * callback simply drops the event.
     */
    val cameraIdleListener by lazy {
        GoogleMap.OnCameraIdleListener {
            cameraIdleCallback?.onCameraIdle()
        }
    }

    /**
     * The zoom used when updateCurrentLocation recentres the camera.
     */
    var zoomLevel: Float = 16f

    /**
     * Set only when an animateCamera animation finishes, not when it is cancelled.
     * fitBoundsToNearCabs does nothing until one animation has completed.
     */
    var currentLatLng: LatLng? = null

    var isForeground: Boolean = true

    var mapReady = false
    /**
     * Fixed at true, so onCurrentLocationEvent and showMapSafely always take their update branch.
     */
    val isCurrentLocation: Boolean = true
    /**
     * Set to true by fitBoundsToNearCabs just before it animates to the cab bounds.
     */
    var cabsBoundsFitted = false
    /**
     * fitBoundsToNearCabs requires this flag. It is set by updateCurrentLocation and by
     * showMapSafely.
     */
    var mapShown = false
    var cameraMoveReason: Int = 0

    /**
     * Markers from the most recent showNearByCabsInMap call. They are kept so the next call can
     * remove them from the map.
     */
    val nearByCabMarkers: ArrayList<Marker> = arrayListOf()
    var stopMarker: Marker? = null
    var dropoffMarker: Marker? = null
    var pickupMarker: Marker? = null

    /**
     * The list most recently passed to showNearByCabsInMap, stored even when it is empty.
     */
    var lastNearByCabs: List<RTNearByCab>? = null

    val dashPattern: List<PatternItem> = listOf(Dash(30f), Gap(20f))

    /**
     * The parent must implement RTMapReadyCallback and RTOnMapCameraIdleCallback. Only the
     * move-started interface is checked first.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // If this cast fails, the idle-callback assignment below is skipped as well, and the
            // exception is only logged and reported.
            mapReadyCallback = parentFragment as RTMapReadyCallback
            // Initialize cameraMoveStartedCallback if parent implements it
            if (parentFragment is RTOnMapCameraMoveStartedCallback) {
                cameraMoveStartedCallback = parentFragment as RTOnMapCameraMoveStartedCallback
            }
            cameraIdleCallback = parentFragment as RTOnMapCameraIdleCallback
        } catch (e: Exception) {
            val message = "onAttach: Caught exception: ${e.message}"
            reportCrash(e)
            Log.e(logTag, message)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The required child views are looked up one by one. missingId always holds the ID being
        // checked, so the thrown exception names the first view that is absent.
        val rootView = inflater.inflate(2131558635, container, false)
        var missingId = 2131362412
        val playServicesGrp = ViewBindings.findChildViewById<Group>(rootView, 2131362412)
        if (playServicesGrp != null) {
            missingId = 2131362754
            val mapView = ViewBindings.findChildViewById<RTMapView>(rootView, 2131362754)
            if (mapView != null) {
                missingId = 2131362898
                if (ViewBindings.findChildViewById<ProgressBar>(rootView, 2131362898) != null) {
                    missingId = 2131363491
                    val txtPlayServiceMessage =
                        ViewBindings.findChildViewById<TextView>(rootView, 2131363491)
                    if (txtPlayServiceMessage != null) {
                        missingId = 2131363509
                        if (ViewBindings.findChildViewById<TextView>(rootView, 2131363509) != null) {
                            // The root is cast to ConstraintLayout, so a layout with another root
                            // type throws ClassCastException here.
                            val containerConstraintLayout = rootView as ConstraintLayout
                            binding = RTMapFragmentBinding(
                                containerConstraintLayout,
                                playServicesGrp,
                                mapView,
                                txtPlayServiceMessage,
                                7
                            )
                            return containerConstraintLayout
                        }
                    }
                }
            }
        }
        throw NullPointerException(
            "Missing required view with ID: ".plus(rootView.resources.getResourceName(missingId))
        )
    }

    /**
     * super runs first in every case. Only the MapView teardown and the clearing of binding are
     * deferred while initialisation is pending.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        try {
            // Key 3 records onDestroyView. runPendingLifecycleCalls replays it last.
            if (applyLifecycleDefer(3)) return
            (binding!!.mapView as RTMapView).onDestroy()
            binding = null
        } catch (e: Exception) {
            val message = "onDestroyView: caught exception: ${e.message}"
            reportCrash(e)
            Log.e(logTag, message)
        }
    }

    /**
     * Not deferred. If the map is still initialising, onLowMemory reaches a MapView whose onCreate
     * has not yet run.
     */
    override fun onLowMemory() {
        super.onLowMemory()
        try {
            (binding!!.mapView as RTMapView).onLowMemory()
        } catch (e: Exception) {
            val message = "onLowMemory: caught exception: ${e.message}"
            reportCrash(e)
            Log.e(logTag, message)
        }
    }

    override fun onPause() {
        super.onPause()
        try {
            // Key 2 records onPause.
            if (applyLifecycleDefer(2)) return
            (binding!!.mapView as RTMapView).onPause()
        } catch (e: Exception) {
            val message = "onPause: caught exception: ${e.message}"
            reportCrash(e)
            Log.e(logTag, message)
        }
    }

    override fun onResume() {
        super.onResume()
        try {
            // Key 1 records onResume.
            if (applyLifecycleDefer(1)) return
            (binding!!.mapView as RTMapView).onResume()
        } catch (e: Exception) {
            val message = "onResume : Caught exception: ${e.message}"
            reportCrash(e)
            Log.e(logTag, message)
        }
    }

    override fun onStart() {
        super.onStart()
        try {
            // Key 0 records onStart.
            if (applyLifecycleDefer(0)) return
            val rootView = view
            // Recentres only when the parent is the home fragment and the view is hidden, with
            // visibility value 4 or 8. updateCurrentLocation then makes the view visible again.
            if (rootView != null && parentFragment is RTHomeFragment &&
                (rootView.visibility == 4 || rootView.visibility == 8) &&
                locationHelper.lastLocation != null
            ) {
                updateCurrentLocation(locationHelper.lastLocation)
            }
        } catch (e: Exception) {
            val message = "onStart : Caught exception: ${e.message}"
            reportCrash(e)
            Log.e(logTag, message)
        }
    }

    /**
     * Maps a lifecycle key (0 start, 1 resume, 2 pause, 3 destroyView) to whether that call
     * arrived while deferred. Repeated calls of the same kind collapse into one entry.
     */
    var pendingLifecycleCalls: HashMap<Int, Boolean> = HashMap()

    /**
     * Written from the lifecycle path and cleared in runPendingLifecycleCalls. While it is true,
     * the MapView lifecycle forwarding in onStart through onDestroyView is skipped.
     */
    @Volatile
    var lifecycleDeferred = false

    // While the map is initialized in the background, lifecycle calls are recorded and replayed later
    private fun applyLifecycleDefer(lifecycleMethod: Int): Boolean {
        // Returns true so the caller stops before touching a MapView that has not had onCreate
        // yet.
        if (lifecycleDeferred) {
            pendingLifecycleCalls[lifecycleMethod] = true
            return true
        }
        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        try {
            // RTConfirmYourRideFragment gets a synchronous set-up. Every other parent goes through
            // the deferred path.
            if (parentFragment !is RTConfirmYourRideFragment) {
                initializeMapInBackground(savedInstanceState)
            } else {
                initializeMapDirectly(savedInstanceState, false)
            }
        } catch (e: Exception) {
            val message = "onViewCreated: Caught Exception: ${e.message}"
            reportCrash(e)
            Log.e(logTag, message)
        }
    }

    fun initializeMapInBackground(savedInstanceState: Bundle?) {
        // If the coroutine throws, initialisation is retried directly with isDeferred true, so the
        // pending lifecycle calls are still replayed.
        val exceptionHandler = CoroutineExceptionHandler { _, _ ->
            initializeMapDirectly(savedInstanceState, true)
        }
        try {
            // Set before launch, because the coroutine body runs only after the current
            // main-thread work. Lifecycle callbacks that arrive in between must be recorded.
            lifecycleDeferred = true
            lifecycleScope.launch(Dispatchers.Main + exceptionHandler) {
                initializeMapDirectly(savedInstanceState, true)
            }
        } catch (e: Exception) {
            val message = "initializeMapInBackground: Caught exception: ${e.message}"
            reportCrash(e)
            Log.e(logTag, message)
        }
    }

    /**
     * Order matters. MapsInitializer comes first, then the map request, then MapView.onCreate, and
     * only then the recorded lifecycle calls. The MapView therefore sees onCreate before onStart
     * or onResume.
     */
    fun initializeMapDirectly(savedInstanceState: Bundle?, isDeferred: Boolean) {
        try {
            val context = requireContext()
            MapsInitializer.initialize(context)
            // The map is requested only while the fragment is added. The MapView still gets
            // onCreate either way.
            if (isAdded) {
                initializeMap(this)
            }
            (binding!!.mapView as RTMapView).onCreate(savedInstanceState)
            if (isDeferred) {
                runPendingLifecycleCalls()
            }
        } catch (e: Exception) {
            val message = "initializeMapDirectly: Caught exception: ${e.message}"
            reportCrash(e)
            Log.e(logTag, message)
            // Pending calls are replayed even when set-up fails. This clears lifecycleDeferred, so
            // later lifecycle methods are forwarded normally again.
            if (isDeferred) {
                runPendingLifecycleCalls()
            }
        }
    }

    /**
     * Does nothing once googleMap is set, so repeated initialisation never requests the map twice.
     * The branch is chosen by the Play Services status code: 0 requests the map, 18 shows the
     * update group, and any other code shows the message text and the error dialog.
     */
    fun initializeMap(listener: OnMapReadyCallback) {
        if (googleMap == null) {
            val googleApis = GoogleApiAvailability.getInstance()
            val googlePlayServiceStatusCode =
                googleApis.isGooglePlayServicesAvailable(RTApplication.getInstance())
            Log.d(logTag, "initializeMap: googlePlayServiceStatusCode: $googlePlayServiceStatusCode")
            when (googlePlayServiceStatusCode) {
                0 -> {
                    try {
                        val mapView = binding!!.mapView as RTMapView
                        if (parentFragment !is RTConfirmYourRideFragment) {
                            // For non-confirm parents the map request is posted to the main
                            // looper, which adds one more message delay after the coroutine.
                            Handler(Looper.getMainLooper()).post {
                                mapView.getMapAsync(listener)
                                mapView.setListener(this)
                            }
                        } else {
                            mapView.getMapAsync(listener)
                            mapView.setListener(this)
                        }
                        // The whole fragment view is hidden even on success. updateCurrentLocation
                        // or showMapSafely makes it visible later.
                        view?.makeInvisible()
                        val currentBinding = binding!!
                        (currentBinding.groupPlayServiceUpdate as Group).hideGroup()
                        (currentBinding.mapView as RTMapView).showView()
                        (currentBinding.tvPlayServiceMessage as TextView).hideView()
                    } catch (e: Exception) {
                        setLoading(false)
                        val message =
                            "initializeMap: Caught exception: ${e.message}"
                        reportCrash(e)
                        Log.e(logTag, message)
                    }
                }

                // The map is hidden and the update group is shown. Loading is not turned off in
                // this branch.
                18 -> {
                    view?.showView()
                    val currentBinding = binding!!
                    (currentBinding.groupPlayServiceUpdate as Group).showGroup()
                    (currentBinding.mapView as RTMapView).hideView()
                    (currentBinding.tvPlayServiceMessage as TextView).hideView()
                }

                else -> {
                    try {
                        val currentBinding = binding!!
                        (currentBinding.groupPlayServiceUpdate as Group).hideGroup()
                        (currentBinding.mapView as RTMapView).hideView()
                        (currentBinding.tvPlayServiceMessage as TextView).showView()
                        // Request code 212 is passed with an empty cancel listener, so dismissing
                        // the dialog triggers nothing here.
                        googleApis.showErrorDialogFragment(
                            requireContext() as FragmentActivity,
                            googlePlayServiceStatusCode,
                            212
                        ) { }
                    } catch (e: Exception) {
                        val message =
                            "initializeMap: Caught exception in showing google play services error dialog${e.message}"
                        reportCrash(e)
                        Log.e(logTag, message)
                    }
                    setLoading(false)
                }
            }
        }
    }

    /**
     * The flag is cleared before replaying, so each replayed method passes its applyLifecycleDefer
     * check and runs for real. Replay follows a fixed order (start, resume, pause, destroyView),
     * not the order in which the calls arrived.
     */
    fun runPendingLifecycleCalls() {
        lifecycleDeferred = false
        if (pendingLifecycleCalls[0] == true) {
            onStart()
        }
        if (pendingLifecycleCalls[1] == true) {
            onResume()
        }
        if (pendingLifecycleCalls[2] == true) {
            onPause()
        }
        if (pendingLifecycleCalls[3] == true) {
            onDestroyView()
        }
        // A fresh map replaces the old one, so a later deferral starts with no recorded calls.
        pendingLifecycleCalls = HashMap()
    }

    @SuppressLint("MissingPermission")
    override fun onMapReady(googleApi: GoogleMap) {
        googleMap = googleApi
        // Caps zoom at 18, so a newLatLngBounds update on very close cabs cannot zoom in further
        // than that.
        googleApi.setMaxZoomPreference(18f)
        LocationHelper.isLocationEnabled(requireContext())
        // to show blue circle in current Location
        if (LocationHelper.hasLocationPermission(requireContext()) &&
            LocationHelper.isLocationEnabled(requireContext())
        ) {
            // The my-location dot is enabled, and the button, rotate, tilt and scroll gestures are
            // turned off, only when location permission is granted and location services are on.
            // Otherwise the default UI settings remain.
            googleMap?.let { map ->
                map.isMyLocationEnabled = true
                map.uiSettings.apply {
                    isMyLocationButtonEnabled = false
                    isRotateGesturesEnabled = false
                    isTiltGesturesEnabled = false
                    isScrollGesturesEnabled = false
                }
            }
        }
        // A style that fails to load is only logged, and the map keeps its default style.
        try {
            val mapStyle = MapStyleOptions.loadRawResourceStyle(requireContext(), R.raw.map_style)
            googleApi.setMapStyle(mapStyle)
        } catch (e: Exception) {
            val message = "Error loading custom map style: ${e.message}"
            reportCrash(e)
            Log.e(logTag, message)
        }
        googleApi.setOnCameraIdleListener(cameraIdleListener)
        googleApi.setOnCameraMoveStartedListener(cameraMoveStartedListener)
        googleApi.uiSettings.isMapToolbarEnabled = false
        // Called last, so the parent can already rely on the style and camera listeners being in
        // place.
        mapReadyCallback?.onMapReady()
    }

    /**
     * Fault type 1 shows nothing. Type 2 shows a long toast. Any other value does nothing.
     */
    fun showLocationToast(faultType: Int) {
        try {
            when (faultType) {
                1 -> {
                    return
                }

                2 -> {
                    Toast.makeText(
                        requireContext(),
                        2131952531,
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        } catch (e: Exception) {
            val message =
                "showLocationToast: Caught exception: ${e.message}"
            reportCrash(e)
            Log.e(logTag, message)
        }
    }

    /**
     * Reveals a hidden view (visibility 4 or 8) and recentres at zoomLevel when a location is
     * given. It always marks the map as shown and stops loading, even for a null location.
     */
    fun updateCurrentLocation(location: Location?) {
        view?.apply {
            if (visibility == 4 || visibility == 8) {
                showView()
            }
        }

        location?.let {
            // Coordinates are passed as strings because animateCamera parses them. currentLatLng
            // is updated only when that animation finishes.
            animateCamera(it.latitude.toString(), it.longitude.toString(), zoomLevel)
        }
        RTApplication.isMapReady = true
        mapShown = true
        setLoading(false)
    }

    /**
     * Always clears the previous cab markers first, so an empty list leaves no cabs on the map.
     * Cabs whose coordinates do not parse are skipped without error.
     */
    fun showNearByCabsInMap(nearByCabs: List<RTNearByCab>) {
        val cabListIterator = nearByCabMarkers.iterator()
        try {
            // Remove existing cab markers
            while (cabListIterator.hasNext()) {
                cabListIterator.next().remove()
            }
            nearByCabMarkers.clear()

            // Stored before any markers are drawn, so it holds the latest list even if adding a
            // marker fails.
            lastNearByCabs = nearByCabs

            if (nearByCabs.isNotNullNorEmpty()) {
                // Add custom markers for each cab
                nearByCabs.forEach { element ->
                    val marker = addCabMarker(
                        element.latitude,
                        element.longitude,
                        element.bearing,
                        element.cabType
                    )
                    marker?.let { nearByCabMarkers.add(it) }
                }
                // Fit the camera around the first nearby cab
                fitBoundsToNearCabs(nearByCabs)
            }

        } catch (e: Exception) {
            val message =
                "showNearByCabsInMap: Caught exception : ${e.message}"
            reportCrash(e)
            Log.e(logTag, message)
        }
    }

    /**
     * Fits camera bounds around the current location, sized by the distance to the first nearby cab.
     */
    fun fitBoundsToNearCabs(nearByCabs: List<RTNearByCab>) {
        // Needs both mapShown and a finished camera animation (currentLatLng). Before either, the
        // call does nothing.
        if (mapShown && nearByCabs.isNotNullNorEmpty()) {
            val currLatLng = currentLatLng
            if (currLatLng != null) {
                val cab = nearByCabs.first()
                val location = Location("locationA")
                val latitude = currLatLng.latitude
                location.latitude = latitude
                val longitude = currLatLng.longitude
                location.longitude = longitude
                val cabLocation = Location("locationA")
                // A cab coordinate that does not parse becomes 0.0, which places that point on the
                // equator or prime meridian.
                cabLocation.latitude = cab.latitude?.toDoubleOrNull() ?: 0.0
                cabLocation.longitude = cab.longitude?.toDoubleOrNull() ?: 0.0

                // Distance in km; one degree of latitude is about 111 km
                val distance = location.distanceTo(cabLocation) / 1000
                // For example, a cab 11.1 km away gives a distance of 11.1 and a latitude offset
                // of 0.1 degrees on each side.
                val latAtTheBorder = (distance / 111).toDouble()
                val longAtLatitudeAndBorderInKm = distance.toDouble()
                // Despite its name, this value holds km per degree of longitude at the current
                // latitude. At latitude 60 it is 0.5 × 111 = 55.5, so 11.1 km becomes 0.2 degrees
                // of longitude.
                val degreesPerKmAtLatitude =
                    Math.abs(Math.cos(Math.toRadians(latitude))) * 111
                val longAtBorder =
                    longAtLatitudeAndBorderInKm / degreesPerKmAtLatitude + longitude

                // The box is symmetric around the current location, not around the cab. The cab
                // lies inside it, and the box's half-size equals the cab distance in each
                // direction.
                val southwest = LatLng(
                    latitude - latAtTheBorder,
                    longitude - longAtLatitudeAndBorderInKm / degreesPerKmAtLatitude
                )
                val northeast =
                    LatLng(latAtTheBorder + latitude, longAtBorder)

                val bounds = LatLngBounds(southwest, northeast)
                cabsBoundsFitted = true

                // Padding is half the map height, capped at 100 px. A 150 px tall map gets 75 px,
                // so the padding never exceeds the view.
                val padding = Math.min((binding!!.mapView as RTMapView).height / 2, 100)
                // A 100 ms animation whose callbacks do nothing. Unlike animateCamera, it does not
                // update currentLatLng.
                googleMap?.animateCamera(
                    CameraUpdateFactory.newLatLngBounds(
                        bounds,
                        padding
                    ),
                    100,
                    object : GoogleMap.CancelableCallback {
                        override fun onFinish() {}

                        override fun onCancel() {}
                    }
                )
            }
        }
    }

    /**
     * Draws the drawable as a bitmap icon and adds the marker. It returns the MarkerOptions, not
     * the added Marker, so the marker is not tracked in any field. If the coordinates do not
     * parse, it returns null and adds nothing.
     */
    fun addIconMarker(
        drawableRes: Int,
        lat: String?,
        lon: String?,
    ): MarkerOptions? {
        var icon: BitmapDescriptor? = null
        var iconMaker: MarkerOptions? = null
        val latitude: Double? = lat?.toDoubleOrNull()
        val longitude: Double? = lon?.toDoubleOrNull()
        if (latitude != null && longitude != null) {
            val markerPosition = LatLng(latitude, longitude)
            val options = MarkerOptions().apply {
                position(markerPosition)
                // Anchor (0.5, 0.9) puts the point near the bottom centre of the icon on the
                // coordinate.
                anchor(0.5f, 0.9f)
                flat(true)
                draggable(false)
            }
            val drawable = ContextCompat.getDrawable(requireContext(), drawableRes)
            // A missing drawable leaves icon null, so the marker is added with the default icon.
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                val bitmap = Bitmap.createBitmap(
                    drawable.intrinsicWidth,
                    drawable.intrinsicHeight,
                    Bitmap.Config.ARGB_8888
                )
                drawable.draw(Canvas(bitmap))
                icon = BitmapDescriptorFactory.fromBitmap(bitmap)
            }
            options.icon(icon)
            googleMap?.addMarker(options)
            iconMaker = options
        } else {
            Log.i(logTag, "addMarker: Latitude and Longitude are null")
        }
        return iconMaker
    }

    /**
     * Adds one rotated cab icon and returns the Marker. It returns null for unparsable coordinates
     * or when the map is not ready, and showNearByCabsInMap skips those cases.
     */
    fun addCabMarker(
        lat: String?,
        lon: String?,
        bearing: String?,
        cabType: String?,
    ): Marker? {
        val latitude = lat?.toDoubleOrNull()
        val longitude = lon?.toDoubleOrNull()
        val isValidBearing = try {
            bearing?.toFloatOrNull()
        } catch (e: NumberFormatException) {
            null
        }

        if (latitude == null || longitude == null) return null
        val markerPosition = LatLng(latitude, longitude)
        // A missing or non-numeric bearing gives rotation 0. Because the marker is flat, the
        // rotation turns with the map.
        val markerRotation = isValidBearing ?: 0f
        val options = MarkerOptions().apply {
            position(markerPosition)
            rotation(markerRotation)
            anchor(0.5f, 0.5f)
            flat(true)
            draggable(false)
        }
        // Checked top to bottom with case-insensitive matches, so the prime checks run before the
        // Sedan match. A null or unknown cab type falls through to the same drawable as Sedan.
        val drawableRes = when {
            cabType.equals("outstation_package", ignoreCase = true) -> 2131231391
            cabType.equals("rental_package", ignoreCase = true) -> 2131231439
            cabType.equals("hatchback", ignoreCase = true) ||
                    cabType.equals("Mini", ignoreCase = true) ||
                    cabType.equals("Gotaxi", ignoreCase = true) ->
                2131231371

            cabType.equals("Micro", ignoreCase = true) -> 2131231368
            isPrimePlusCab(cabType) -> 2131231413
            isPrimeXlCab(cabType) -> 2131231252
            cabType.equals("Sedan", ignoreCase = true) -> {
                2131231447
            }

            cabType.equals("Innova", ignoreCase = true) ||
                    cabType.equals("Suv+", ignoreCase = true) -> 2131231343
            cabType.equals("Xylo", ignoreCase = true) ||
                    cabType.equals("Suv", ignoreCase = true) -> 2131231471

            else -> 2131231447
        }

        val drawable = ContextCompat.getDrawable(requireContext(), drawableRes)
        val icon: BitmapDescriptor? = if (drawable != null) {
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            val bitmap = Bitmap.createBitmap(
                drawable.intrinsicWidth,
                drawable.intrinsicHeight,
                Bitmap.Config.ARGB_8888
            )
            drawable.draw(Canvas(bitmap))
            BitmapDescriptorFactory.fromBitmap(bitmap)
        } else {
            null
        }
        options.icon(icon)
        return googleMap?.addMarker(options)
    }

    /**
     * Builds an address tooltip marker and stores the added Marker by AddressType ordinal: 0 in
     * pickupMarker, 1 in dropoffMarker, 2 in stopMarker. Any other ordinal builds the options but
     * adds no marker. The options are returned even when the map is not ready.
     */
    fun addLocationMarker(
        lat: String?,
        lon: String?,
        address: String?,
        addressType: AddressType,
        stops: String?,
    ): MarkerOptions? {
        // A new drop-off marker replaces the previous one
        if (addressType == AddressType.DROPOFF) {
            // Only DROPOFF removes its earlier marker. For pickup and stop, the field is
            // overwritten while any earlier marker stays on the map.
            dropoffMarker?.remove()
        }
        var iconMaker: MarkerOptions? = null

        var marker: Marker? = null

        val latitude: Double? = lat?.toDoubleOrNull()
        val longitude: Double? = lon?.toDoubleOrNull()

        if (latitude != null && longitude != null) {
            val markerPosition = LatLng(latitude, longitude)
            val options = MarkerOptions().apply {
                position(markerPosition)
                anchor(0.5f, 0.84f)
                flat(true)
                draggable(false)
                val markerView = AddressMarkerView(requireContext()).apply {
                    updateTooltip(addressType, address, stops, false)
                }
                // IconGenerator renders the tooltip view onto a transparent background, so only
                // the tooltip itself shows on the map.
                val iconBuilder = IconGenerator(requireContext()).apply {
                    setBackground(ColorDrawable(Color.TRANSPARENT))
                    setContentView(markerView)
                }
                icon(BitmapDescriptorFactory.fromBitmap(iconBuilder.makeIcon()))
            }.also {
                iconMaker = it
            }

            // Each added marker is tagged with its AddressType, so marker click handling can tell
            // the address kinds apart.
            when (addressType.ordinal) {
                0 -> {
                    marker = googleMap?.addMarker(options)
                    pickupMarker = marker
                    marker?.tag = addressType
                }

                1 -> {
                    marker = googleMap?.addMarker(options)
                    dropoffMarker = marker
                    marker?.tag = addressType
                }

                2 -> {
                    marker = googleMap?.addMarker(options)
                    stopMarker = marker
                    marker?.tag = addressType
                }

                else -> {}
            }
        } else {
            Log.i(logTag, "addMarker: Latitude and Longitude are null")
        }

        return iconMaker
    }

    /**
     * Parses both coordinates and does nothing if either fails. After the 200 ms animation
     * finishes, the target becomes currentLatLng, which fitBoundsToNearCabs uses as its centre.
     */
    fun animateCamera(lat: String?, lon: String?, zoomLevel: Float) {
        try {
            val latitude: Double? = lat?.toDoubleOrNull()
            val longitude: Double? = lon?.toDoubleOrNull()
            if (latitude != null && longitude != null) {
                val position = LatLng(latitude, longitude)
                googleMap?.let { map ->
                    map.animateCamera(
                        CameraUpdateFactory.newLatLngZoom(position, zoomLevel),
                        200,
                        object : GoogleMap.CancelableCallback {
                            override fun onFinish() {
                                currentLatLng = position
                            }

                            override fun onCancel() {}
                        })
                }
            }
        } catch (e: Exception) {
            val message = "animateMap: Caught exception: ${e.message}"
            reportCrash(e)
            Log.e(logTag, message)
        }
    }

    /**
     * Decodes each encoded segment in order and concatenates the points. If decoding fails
     * partway, the points decoded so far are returned.
     */
    fun decodePolylinePoints(polylineList: ArrayList<String>): ArrayList<LatLng> {
        val polylinePoints = arrayListOf<LatLng>()
        try {
            for (encodedPolyline in polylineList) {
                val decodedPoints = PolyUtil.decode(encodedPolyline)
                polylinePoints.addAll(decodedPoints)
            }
        } catch (e: Exception) {
            val message = "decodePolylinePoints : Caught Exception ${e.message}"
            reportCrash(e)
            Log.e(logTag, message)
        }
        return polylinePoints
    }

    var drivePolyline: Polyline? = null
    /** The dashed walk from the pickup to where the cab waits (tracking screen). */
    var dashedPolyline: Polyline? = null

    /**
     * Draws a thin black line at zIndex 1, so it sits above the wider pre-assign line at zIndex 0.
     * Each call replaces the previous route line.
     */
    fun drawRoutePolyline(polyline: ArrayList<String>) {
        try {
            val polyLine = PolylineOptions().apply {
                addAll(decodePolylinePoints(polyline))
                width(5f)
                color(Color.BLACK)
                geodesic(true)
                zIndex(1f)
            }
            routePolyline?.remove()
            routePolyline = googleMap?.addPolyline(polyLine)
        } catch (e: Exception) {
            val message = "drawPolyline : Caught Exception ${e.message}"
            reportCrash(e)
            Log.e(logTag, message)
        }
    }

    var preAssignPolyline: Polyline? = null
    var routePolyline: Polyline? = null

    /**
     * Draws a 12 px line at zIndex 0 under the route line. It replaces any earlier pre-assign
     * line.
     */
    fun drawPreAssignPolyline(polyline: ArrayList<String>) {
        try {
            val polyLine = PolylineOptions().apply {
                addAll(decodePolylinePoints(polyline))
                width(12f)
                color(ContextCompat.getColor(requireContext(), 2131100876))
                geodesic(true)
                zIndex(0f)
            }
            preAssignPolyline?.remove()
            preAssignPolyline = googleMap?.addPolyline(polyLine)
        } catch (e: Exception) {
            val message =
                "drawPreAssignPolyLine : Caught Exception ${e.message}"
            reportCrash(e)
            Log.e(logTag, message)
        }
    }

    var specialPolygon: Polygon? = null
    val specialAddressMarkers: ArrayList<Marker> = arrayListOf()

    /**
     * Redraws only when the current polygon does not report itself visible. Each inner list must
     * hold latitude at index 0 and longitude at index 1; a shorter list throws
     * IndexOutOfBoundsException.
     */
    fun drawSpecialPolygon(
        specialPolygons: List<List<Double>>,
        specialPolygonAddressDetails: List<RTSpecialPolygonAddressDetails>,
        pickupAddressTagName: String?
    ) {
        if (!specialPolygon?.isVisible.isTrue()) {
            val points = arrayListOf<LatLng>()
            specialPolygons.forEach { latLngPair ->
                points.add(LatLng(latLngPair[0], latLngPair[1]))
            }
            val polygonOptions = PolygonOptions().apply {
                add(*points.toTypedArray())
                strokeColor(ContextCompat.getColor(requireContext(), 2131100418))
                fillColor(ContextCompat.getColor(requireContext(), 2131100420))
                strokeWidth(5f)
                strokePattern(listOf(Dash(20f), Gap(10f)))
            }
            // The old polygon and its address markers are removed before the new ones are added,
            // so the address markers never pile up.
            specialPolygon?.remove()
            specialAddressMarkers.forEach { it.remove() }
            specialAddressMarkers.clear()
            specialPolygon = googleMap?.addPolygon(polygonOptions)
            specialPolygonAddressDetails.forEach { address ->
                if (address.latitude != null && address.longitude != null) {
                    val options = MarkerOptions().apply {
                        // Only addresses with both coordinates get a marker. The tooltip's address
                        // type comes from pickupAddressTagName, so every marker shares one type.
                        position(LatLng(address.latitude!!, address.longitude!!))
                        anchor(0.5f, 0.38f)
                        flat(true)
                        draggable(false)
                        val markerView = AddressMarkerView(requireContext()).apply {
                            updateTooltip(
                                addressTypeForTag(pickupAddressTagName),
                                address.address,
                                null,
                                true
                            )
                        }
                        val iconBuilder = IconGenerator(requireContext()).apply {
                            setBackground(ColorDrawable(Color.TRANSPARENT))
                            setContentView(markerView)
                        }
                        icon(BitmapDescriptorFactory.fromBitmap(iconBuilder.makeIcon()))
                    }
                    googleMap?.addMarker(options)?.let { specialAddressMarkers.add(it) }
                }
            }
        }
    }

    /**
     * Clears the polygon reference as well, so the next drawSpecialPolygon call always redraws.
     */
    fun removeSpecialPolygon() {
        specialPolygon?.remove()
        specialAddressMarkers.forEach { it.remove() }
        specialAddressMarkers.clear()
        specialPolygon = null
    }

    /**
     * Delivered on the main thread. RTConfirmYourRideFragment parents ignore these updates.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCurrentLocationEvent(locationChangedEvent: LocationUpdate) {
        Log.i(logTag, "onCurrentLocationEvent: called")
        try {
            if (parentFragment is RTConfirmYourRideFragment) return
            if (isCurrentLocation.not()) {
                val message =
                    "onCurrentLocationEvent: isCurrentLocation: $isCurrentLocation isForeGround: false"
                Log.d(logTag, message)
            } else {
                updateCurrentLocation(locationChangedEvent.location)
                // The event's accuracy value selects the toast: 2 shows it and 1 does nothing.
                showLocationToast(locationChangedEvent.accuracy)
            }
        } catch (e: Exception) {
            setLoading(false)
            val message =
                "onCurrentLocationEvent: Caught exception: ${e.message}"
            reportCrash(e)
            Log.e(logTag, message)
        }
    }

    companion object {

        /**
         * Returns the address closest to markerPos by Location.distanceTo. Entries missing a
         * coordinate are skipped, and the first of equal distances wins. If no entry has both
         * coordinates, minBy throws NoSuchElementException.
         */
        @JvmStatic
        fun nearestPolygonPoint(
            markerPos: LatLng,
            specialPolygonAddressDetails: List<RTSpecialPolygonAddressDetails>
        ): LatLng {
            val location = Location("locationA")
            location.latitude = markerPos.latitude.orZero()
            location.longitude = markerPos.longitude.orZero()
            val distances = ArrayList<Pair<Float, LatLng>>()
            specialPolygonAddressDetails.forEachIndexed { index, details ->
                if (details.latitude != null && details.longitude != null) {
                    val detailsLatitude = details.latitude
                    val detailsLongitude = details.longitude
                    val detailsLocation = Location("location$index")
                    detailsLocation.latitude = detailsLatitude.orZero()
                    detailsLocation.longitude = detailsLongitude.orZero()
                    val distance = location.distanceTo(detailsLocation)
                    distances.add(distance to LatLng(details.latitude!!, details.longitude!!))
                }
            }
            return distances.minBy { it.first }.second
        }

        @JvmStatic
        fun isPointInPolygon(markerPos: LatLng, specialPolygonPoints: List<List<Double>>): Boolean {
            val polygon = ArrayList<LatLng>()
            for (latLngPair in specialPolygonPoints) {
                polygon.add(LatLng(latLngPair[0], latLngPair[1]))
            }

            val polygonSize = polygon.size
            if (polygonSize == 0) return false

            // Ray casting on a Mercator projection, counting edge crossings
            val lat3 = Math.toRadians(markerPos.latitude)
            val lng3 = Math.toRadians(markerPos.longitude)
            // The walk starts with the edge from the last vertex back to the first, so the polygon
            // is treated as closed without repeating a point.
            val lastPoint = polygon[polygonSize - 1]
            var lat1 = Math.toRadians(lastPoint.latitude)
            var lng1 = Math.toRadians(lastPoint.longitude)
            var crossings = 0

            for (value in polygon) {
                var diffLon = lng3 - lng1
                if (!(diffLon >= -Math.PI) || !(diffLon < Math.PI)) {
                    // Wraps a longitude difference into the range from -π up to π. For example,
                    // 3π/2 becomes -π/2, so edges across the 180° meridian are measured the short
                    // way.
                    diffLon = ((diffLon - -Math.PI) % (2 * Math.PI) + 2 * Math.PI) % (2 * Math.PI) + -Math.PI
                }
                if (lat3 == lat1 && diffLon == 0.0) return true

                val lat2 = Math.toRadians(value.latitude)
                val lng2 = Math.toRadians(value.longitude)
                var diffLon2 = lng2 - lng1
                if (!(diffLon2 >= -Math.PI) || !(diffLon2 < Math.PI)) {
                    diffLon2 = ((diffLon2 - -Math.PI) % (2 * Math.PI) + 2 * Math.PI) % (2 * Math.PI) + -Math.PI
                }

                // An edge counts only if the point's longitude lies between its two ends, measured
                // from the edge's first vertex. Edges touching either pole are skipped.
                if ((!(diffLon >= 0.0) || !(diffLon >= diffLon2)) && (!(diffLon < 0.0) || !(diffLon < diffLon2)) &&
                    !(lat3 <= -Math.PI / 2) && !(lat1 <= -Math.PI / 2) && !(lat2 <= -Math.PI / 2) &&
                    !(lat1 >= Math.PI / 2) && !(lat2 >= Math.PI / 2) && !(diffLon2 <= -Math.PI)
                ) {
                    val diffRemaining = diffLon2 - diffLon
                    // Linear interpolation of the edge's latitude at the point's longitude. It
                    // settles the easy cases where both ends lie in the same hemisphere.
                    val linearLat = (lat2 * diffLon + lat1 * diffRemaining) / diffLon2
                    // If both ends are in the north and the point is south of the line, the edge
                    // is not crossed. If both ends are in the south and the point is north of it
                    // (or the point is at the north pole), it is crossed.
                    if (!(lat1 >= 0.0) || !(lat2 >= 0.0) || !(lat3 < linearLat)) {
                        if ((!(lat1 <= 0.0) || !(lat2 <= 0.0) || !(lat3 >= linearLat)) &&
                            !(lat3 >= Math.PI / 2)
                        ) {
                            // Otherwise, the point is compared with the edge's interpolated
                            // latitude in Mercator units. The edge is crossed when the point is on
                            // or above it. For example, in the square of corners (0,0), (0,1),
                            // (1,1) and (1,0), the point (0.5,0.5) crosses only the bottom edge,
                            // so one crossing means inside.
                            val mercatorLat3 = Math.log(Math.tan(lat3 * 0.5 + Math.PI / 4))
                            val mercatorLat1 = Math.log(Math.tan(lat1 * 0.5 + Math.PI / 4)) * diffRemaining
                            if (mercatorLat3 >= (Math.log(Math.tan(0.5 * lat2 + Math.PI / 4)) * diffLon + mercatorLat1) / diffLon2) {
                                crossings++
                            }
                        } else {
                            crossings++
                        }
                    }
                }

                lat1 = lat2
                lng1 = lng2
            }

            return (crossings and 1) != 0
        }

        @JvmStatic
        fun showMapSafely(fragment: RTMapFragment) {
            val tag = fragment.logTag
            try {
                val isCurrentLocation = fragment.isCurrentLocation
                if (!isCurrentLocation) {
                    val message =
                        "showMap: isCurrentLocation: $isCurrentLocation isForeGround: false"
                    Log.d(tag, message)
                } else {
                    val fragmentView = fragment.view
                    if (fragmentView != null && fragmentView.visibility == 4) {
                        fragmentView.showView()
                    }
                    fragment.mapShown = true
                }
            } catch (e: Exception) {
                fragment.setLoading(false)
                val message = "showMap: Caught exception: ${e.message}"
                reportCrash(e)
                Log.e(tag, message)
            }
        }
    }
}

/**
 * Records the exception in Crashlytics when the application exposes it. If the crashlytics
 * instance is null, nothing is recorded.
 */
private fun reportCrash(e: Throwable) {
    RTApplication.getInstance().crashlytics?.recordException(e)
}
