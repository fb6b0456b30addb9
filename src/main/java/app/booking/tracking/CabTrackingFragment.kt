/*
 * Shows a live cab-tracking screen: a map with the cab marker and route, plus a bottom sheet of
 * trip actions. onMapReady grabs the embedded map, turns tracking on and asks the view model to
 * refresh. The LiveData streams observed in onViewCreated then draw markers, routes and the ETA,
 * or turn tracking off. Main-thread EventBus handlers feed in cab positions, which animate the
 * marker and refit the camera, and status changes, which leave for the manage-booking screen.
 * Shared state such as routePoints, routePolyline, trackingActive and isCurrentLocationRequested
 * lives in the view model, and the socket is connected in onResume and dropped in onPause.
 */
package app.booking.tracking

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.widget.Toast
import androidx.fragment.app.viewModels
import com.prinorel.sytenor.R
import com.prinorel.sytenor.booking.custom_ui.RTMapFragment
import com.prinorel.sytenor.common.RTApplication
import com.prinorel.sytenor.manage_booking.common.RTManageBookingActivity
import com.prinorel.sytenor.repository.network.responses.RTBookingResponse
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.bottomsheet.BottomSheetBehavior
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.concurrent.TimeUnit
import app.analytics.trackFragmentScreen
import app.analytics.showLoadingInChildFragment
import app.analytics.switchActivity as startActivityFromFragment
import app.booking.callbacks.ActivityStateUtils
import app.cashback.CashbackDialogFragment
import callbacks.RTOnMapCameraMoveStartedCallback as BookingActionsListener
import app.booking.listeners.BookingCancelCallback
import callbacks.RTOnMapCameraIdleCallback as LocationListener
import callbacks.RTMapReadyCallback as RouteListener
import androidx.lifecycle.Observer
import androidx.appcompat.app.AlertDialog
import com.google.android.gms.maps.GoogleMap
import com.prinorel.sytenor.repository.network.responses.RTBookingResponse as BookingData
import app.core.AppContainer
import app.analytics.showDialogInChildFragment
import app.bookingcancel.BookingCancelFragment
import com.google.gson.Gson
import app.booking.ui2.BaseTrackingFragment
import app.booking3.BookingStartedEvent
import app.booking3.BookingStatusChangedEvent
import app.booking3.CabTrackingResult
import app.booking3.ContactDialerFragment
import app.booking3.PreferenceStore
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.LatLngBounds
import app.socket.SocketManager
import app.ui.clicks.MultiClickListener
import app.runnables.RefreshTask
import bundles.BundleBuilder
import app.text.StringUtils

class CabTrackingFragment : BaseTrackingFragment(), BookingActionsListener, BookingCancelCallback, GoogleMap.OnMarkerClickListener, LocationListener, RouteListener {

    /**
     * Evaluated once, when the class is first used. The sync interval is in seconds and becomes
     * milliseconds; a missing value falls back to 120 s, which gives 120000 ms.
     */
    companion object {
        val preferenceStore: PreferenceStore = RTApplication.getInstance().preferences
        val refreshIntervalMillis: Long = run {
            TimeUnit.SECONDS.toMillis(preferenceStore.getSyncData()?.cabDurationRequestInterval ?: 120L)
        }
    }

    /**
     * Scoped to the parent fragment, so its state outlives this fragment's view and is shared with
     * anything else using the same parent as owner.
     */
    val viewModel: CabTrackingViewModel by viewModels(ownerProducer = { requireParentFragment() })

    /**
     * Set in onCreateView and cleared in onDestroyView; every `!!` access is only valid between
     * those two calls.
     */
    var binding: FragmentCabTrackingBinding? = null
    var mapController: GoogleMap? = null
    private var mapFragment: RTMapFragment? = null
    private var bottomSheetBehavior: BottomSheetBehavior<*>? = null
    private var mapSession: SocketManager? = null
    /**
     * Carries pendingPaddingUpdate. animationHandler below carries the marker animation runnable.
     */
    val mainHandler = Handler(Looper.getMainLooper())
    val animationHandler = Handler(Looper.getMainLooper())
    /**
     * Kept so that each new cab location can cancel the previous animation before posting a new
     * one.
     */
    private var markerAnimation: CabMoveRunnable? = null
    /**
     * Re-registered on the bottom layout's view tree observer by each zoomToBounds call, and
     * removed in onDestroyView.
     */
    private val layoutListener = GlobalLayoutListener(this, 0)
    /**
     * Posted from showTrackingRoute, and removed before each repost and in onPause, so that at
     * most one copy is queued.
     */
    private val pendingPaddingUpdate = RefreshTask(this, 3)
    fun onBookingIdChanged(bookingId: Int?) { /* no-op on tracking */ }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun bookingStartedEvent(event: BookingStartedEvent) {
        // Only a case-insensitive TRIP_STARTED for the booking on screen triggers a refresh; other
        // statuses and other bookings are ignored.
        if ("TRIP_STARTED".equals(event.status, ignoreCase = true)) {
            if (event.bookingId?.toInt() == viewModel.bookingId) {
                viewModel.refreshTracking()
            }
        }
    }

    /**
     * The map fragment and controller must be fetched first, because every later call here goes
     * through them. trackingActive is set before setMarkerBounds so the camera fits the cab marker
     * instead of recentring on the user.
     */
    override fun onMapReady() {
        mapFragment = childFragmentManager.findFragmentById(R.id.map_embed) as RTMapFragment?
        mapController = mapFragment?.googleMap
        mapFragment?.isForeground = false
        showCurrentUserLocation()
        mapController?.uiSettings?.isMyLocationButtonEnabled = false
        mapController?.uiSettings?.isMapToolbarEnabled = false
        viewModel.refreshTracking()
        mapController?.setOnMarkerClickListener(this)
        viewModel.trackingActive = true
        setMarkerBounds()
        // In the Maps API a reason of 1 is a user gesture, so dragging the map swaps the location
        // button icon through onPanelStateChanged.
        mapController?.setOnCameraMoveStartedListener(GoogleMap.OnCameraMoveStartedListener { reason -> onPanelStateChanged(reason) })
    }

    /**
     * Builds the cab marker for a route update. Any queued padding update is cancelled, and a new
     * one is posted only when animate is true and both origin coordinates are present.
     */
    fun showTrackingRoute(fromLat: String?, fromLng: String?, toLat: String?, toLng: String?, animate: Boolean) {
        val vm = viewModel
        mainHandler.removeCallbacks(pendingPaddingUpdate)
        if (!vm.originLat.isNullOrBlank() && !vm.originLng.isNullOrBlank()) {
            if (animate) mainHandler.post(pendingPaddingUpdate)
        }
        // The returned marker is stored as routePolyline. Later code treats its position and
        // rotation as the cab's current pose.
        vm.routePolyline = mapFragment?.addCabMarker(fromLng, toLat, fromLat, toLng)
        setMarkerBounds()
        if (animate && vm.routePolyline != null) {
            // The info window adapter is installed only for animated updates that actually
            // produced a marker.
            mapController?.setInfoWindowAdapter(MapInfoWindowHolder(requireActivity()))
        }
    }

    /**
     * The marker's position is appended to routePoints, which zoomToBounds folds into the camera
     * bounds. A null marker appends null, and zoomToBounds skips it.
     */
    fun addCabMarker(markerResId: Int, lat: String?, lng: String?) {
        val vm = viewModel
        val marker = mapFragment?.addIconMarker(markerResId, lat, lng);
        vm.routePoints.add(marker?.position)
        vm.destinationMarker = marker?.let { mapController?.addMarker(it) }
    }

    /**
     * Throws once binding has been cleared, so callers must run while the view exists.
     */
    val bottomLayoutBinding: BottomLayoutBinding
                get() = binding!!.bottomLayout

    /**
     * Finishes the host activity and opens the manage-booking screen with the booking id and the
     * given status.
     */
    fun navigateToManageBooking(s: String?) {
        requireActivity().finish()
        startActivityFromFragment(this, RTManageBookingActivity::class.java, BundleBuilder.build(
            Pair("booking_id", viewModel.bookingId),
            Pair("booking_status", s))
        )
    }

    /**
     * While tracking, fits the camera around the cab marker with the fast 2000 ms animation;
     * otherwise it recentres on the user. Any failure, such as a destroyed view, is only logged.
     */
    private fun setMarkerBounds() {
        try {
            if (viewModel.trackingActive) {
                viewModel.routePolyline?.let {
                    zoomToBounds(it.position.latitude.toString(), it.position.longitude.toString(), true)
                }
            } else {
                showCurrentUserLocation()
            }
        } catch (exception: java.lang.Exception) {
            Log.e(logTag, "setMarkerBounds: Caught Exception: ${exception.message}")
        }
    }

    private fun showCurrentUserLocation() {
        // 3 is BottomSheetBehavior's expanded state, so this reveals the sheet hidden in
        // onViewCreated.
        bottomSheetBehavior?.setState(3)
        trackFragmentScreen(this, "CabTrackingPopOverScreen")
        val activityState = AppContainer.getInstance().locationManager
        // Location updates are requested only when location is enabled and permission is granted.
        // The flag below is set either way, so the next camera move still swaps the icon.
        if (ActivityStateUtils.isLocationEnabled(requireActivity()) && ActivityStateUtils.hasLocationPermission(requireActivity())) {
            activityState.requestLocationUpdates(Looper.getMainLooper())
        } else {
            Log.d(logTag, "showCurrentUserLocation: permission is denied")
        }
        viewModel.isCurrentLocationRequested = true
    }

    /**
     * Fits the camera around every non-null route point plus the given point, with 100 px padding.
     * For example, routePoints [A, null, B] and a cab at C give bounds covering A, B and C.
     */
    private fun zoomToBounds(lat: String?, lng: String?, z: Boolean) {
        val vm = viewModel
        val bottomLayout = bottomLayoutBinding
        try {
            // Removing before adding keeps repeated calls from stacking duplicate listeners.
            bottomLayout.container.viewTreeObserver?.removeOnGlobalLayoutListener(layoutListener)
            bottomLayout.container.viewTreeObserver?.addOnGlobalLayoutListener(layoutListener)
        } catch (e: Exception) {
            Log.e(logTag, "updateMapPadding: Caught exception: ${e.message}")
        }
        // A running trip with no origin has nothing to frame, so the camera just zooms to the
        // point at level 18.
        if ("running".equals(vm.status, ignoreCase = true)
            && (vm.originLat.isNullOrBlank() || vm.originLng.isNullOrBlank())) {
            mapFragment?.animateCamera(lat, lng, 18.0f)
            return
        }
        val boundsBuilder = LatLngBounds.Builder()
        for (latLng in vm.routePoints) {
            if (latLng != null) {
                boundsBuilder.include(latLng)
            }
        }
        if (!lat.isNullOrBlank() && !lng.isNullOrBlank()) {
            boundsBuilder.include(LatLng(lat.toDouble(), lng.toDouble()))
        }
        val bounds = boundsBuilder.build()
        mapController?.animateCamera(
            CameraUpdateFactory.newLatLngBounds(bounds, 100),
            (if (z) 2000 else 10000),
            null
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBookingStatusChangedEvent(event: BookingStatusChangedEvent) {
        // CLEAR_CAB opens manage booking as "upcoming". Completed and cancelled pass their own
        // text through, case as received. Any other status just refreshes tracking.
        val status = event.status
        if ("CLEAR_CAB".equals(status, ignoreCase = true)) {
            navigateToManageBooking("upcoming")
        } else if ("completed".equals(status, ignoreCase = true)) {
            navigateToManageBooking(status)
        } else if ("cancelled".equals(status, ignoreCase = true)) {
            navigateToManageBooking(status)
        } else {
            viewModel.refreshTracking()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCabTrackingEvent(event: CabTrackingResult) {
        // Only the first reported location is used. A null or empty list leaves everything
        // unchanged.
        val location = event.response.locationDataList?.firstOrNull()
        val vm = viewModel
        if (location != null) {
            vm.cabLat = location.latitude.toString()
            vm.cabLng = location.longitude.toString()
            try {
                // Cancelling the old runnable first stops two animations from moving the same
                // marker at once.
                markerAnimation?.let { animationHandler.removeCallbacks(it) }
                markerAnimation = null
                val latitude = location.latitude
                val longitude = location.longitude
                mapFragment?.let { it.animateCamera(location.latitude.toString(), location.longitude.toString(), it.zoomLevel) }
                zoomToBounds(latitude.toString(), longitude.toString(), false)
                val uptimeMillis = SystemClock.uptimeMillis()
                val routePolyline = vm.routePolyline
                val position = routePolyline?.position
                val rotation = routePolyline?.rotation
                val interpolator = LinearInterpolator()
                // The runnable gets the start time, the marker's current position and rotation, a
                // linear interpolator and the new location to animate from old to new.
                markerAnimation = CabMoveRunnable(position, uptimeMillis, interpolator, location, rotation, vm, this, 1)
                animationHandler.post(markerAnimation!!)
            } catch (e: Exception) {
                Log.e(logTag, "animateMarker: Caught Exception: ${e.message}")
            }
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        val vm = viewModel
        if (arguments != null) {
            // getInt yields 0 when the key is absent.
            vm.bookingId = requireArguments().getInt("booking_id")
        }

        val pendingStatus = preferenceStore.rwCashbackDetails
        // The stored pair holds a booking id and a message. It applies only when the id matches
        // this booking, and is shown once in onViewCreated.
        if (pendingStatus != null && pendingStatus.first == vm.bookingId) {
            vm.pendingStatus = pendingStatus.second
        }

        // Keeps the screen awake while tracking; onDestroy clears the flag.
        requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onCreateView(inflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View {
        return FragmentCabTrackingBinding.inflate(inflater, viewGroup, false).also { binding = it }.getRoot()
    }

    override fun onDestroyView() {
        try {
            // Must run before binding is nulled, because bottomLayoutBinding dereferences it.
            bottomLayoutBinding.container.viewTreeObserver?.removeOnGlobalLayoutListener(layoutListener)
        } catch (e: Exception) {
            Log.e(logTag, "onDestroyView: Caught exception: ${e.message}")
        }
        super.onDestroyView()
        binding = null
    }

    override fun onDestroy() {
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // mapSession is set in onResume, so the shared socket is dropped only after this fragment
        // has resumed.
        if (mapSession != null && SocketManager.isConnected()) SocketManager.disconnect()
        mainHandler.removeCallbacks(pendingPaddingUpdate)
    }

    override fun onResume() {
        super.onResume()
        trackFragmentScreen(this, "TrackingScreen")
        mapSession = SocketManager
        if (!SocketManager.isConnected()) {
            SocketManager.connect()
        }
        // Refreshes only while tracking is on. The booking and trip events below switch it off.
        viewModel.let { vm ->
            if (vm.trackingActive) {
                vm.refreshTracking()
            }
        }
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        val behavior: BottomSheetBehavior<*> = BottomSheetBehavior.from(bottomLayoutBinding.sheet)
        // The sheet starts hidden and cannot be dragged; only showCurrentUserLocation expands it.
        behavior.isDraggable = false
        behavior.setState(BottomSheetBehavior.STATE_HIDDEN)
        bottomSheetBehavior = behavior

        binding!!.btnCurrentLocation.setOnClickListener { showCurrentUserLocation() }

        bottomLayoutBinding.callButton.setOnClickListener {
            viewModel.phoneNumber?.let { phone ->
                openDialer(phone)
            }
        }

        bottomLayoutBinding.messageButton.setOnClickListener {
            viewModel.phoneNumber?.let { StringUtils.sendMessageIntent(requireContext(), it) }
        }

        bottomLayoutBinding.shareButton.setOnClickListener {
            StringUtils.shareText(requireContext(), viewModel.shareMessage)
        }

        bottomLayoutBinding.cancelButton.setOnClickListener {
            // A confirmed dialog asks the view model for cancel reasons; dismissing does nothing.
            AlertDialog.Builder(requireContext())
                .setPositiveButton(getString(R.string.ok)) { _, _ -> viewModel.fetchCancelReasons() }
                .setNegativeButton(getString(R.string.dismiss), null)
                .setTitle("Cancel Booking")
                .setMessage("We see that you have indicated us for cancellation of this booking,  are you sure?")
                .create()
                .show()
        }

                val vm = viewModel
                val pendingStatus = vm.pendingStatus
                // Shown at most once: clearing it in the view model stops a recreated view from
                // showing the cashback dialog again.
                if (!pendingStatus.isNullOrBlank()) {
                    showLoadingInChildFragment(
                        CashbackDialogFragment().apply { arguments = BundleBuilder.build(Pair("rw_cash_back_message", pendingStatus)) }
                    )
                    vm.pendingStatus = null
                }

                // A booking state update resets the location button to its fixed icon.
                vm.stateChanges.observe(viewLifecycleOwner, Observer<BookingData> { data ->
                    binding!!.btnCurrentLocation.setImageResource(R.drawable.round_gps_fixed_24)
                })

                vm.routeChanges.observe(viewLifecycleOwner, Observer<BookingData> { data ->
                    mapController?.setInfoWindowAdapter(MapInfoWindowHolder(requireActivity()))
                })

                // Each cab route emission rebuilds the cab marker and refits the camera through
                // showTrackingRoute.
                vm.cabChanges.observe(viewLifecycleOwner, Observer { route ->
                    showTrackingRoute(route.fromLat, route.fromLng, route.toLat, route.toLng, route.animate)
                })

                // Swaps the status text for the tracking layout, whose action button opens the
                // share-ride details for this booking.
                vm.tripChanges.observe(viewLifecycleOwner, Observer { data ->
                    binding!!.bottomLayout.let { bl ->
                        bl.statusText.visibility = View.GONE
                        bl.trackLayout.visibility = View.VISIBLE
                        bl.trackActionButton.setOnClickListener {
                            showShareRideDetails(viewModel.bookingId, true)
                        }
                    }
                })

                vm.etaChanges().observe(viewLifecycleOwner, Observer { eta ->
                    binding?.bottomLayout?.etaText?.text = eta
                })

                // A null payload still adds a marker, using resource 0 and null coordinates.
                vm.markerEvents.value.observe(viewLifecycleOwner, Observer { markerData ->
                    addCabMarker(markerData?.resId ?: 0, markerData?.lat, markerData?.lng)
                })

                // The previous drive polyline is removed first, so a null payload just clears the
                // route.
                vm.routeEvents.value.observe(viewLifecycleOwner, Observer { routeData ->
                    mapFragment?.drivePolyline?.remove()
                    routeData?.let { data ->
                        mapFragment?.drawRoutePolyline(data)
                    }
                })

                // Turns tracking off: onResume stops refreshing, setMarkerBounds falls back to the
                // user's location, and gesture icon swaps stop.
                vm.bookingEvents.value.observe(viewLifecycleOwner, Observer { _ ->
                    viewModel.trackingActive = false
                    mapFragment?.drivePolyline?.remove()
                    mapController?.setOnCameraMoveStartedListener(null)
                })

                vm.tripEvents.value.observe(viewLifecycleOwner, Observer {
                    viewModel.trackingActive = false
                    mapFragment?.drivePolyline?.remove()
                    mapController?.setOnCameraMoveStartedListener(null)
                })

                vm.errorEvents.value.observe(viewLifecycleOwner, Observer { error ->
                    Toast.makeText(requireContext(), error ?: "Error occurred", Toast.LENGTH_SHORT).show()
                })

                // The emitted value is serialized to JSON as the cancel reasons for
                // BookingCancelFragment, along with the booking id and cab type.
                vm.waitingTime.observe(viewLifecycleOwner, Observer { reasons ->
                    showDialogInChildFragment(BookingCancelFragment().apply {
                        arguments = BundleBuilder.build(
                            Pair("booking_id", vm.bookingId),
                            Pair("bundle_key_ride_now_booking_id", null),
                            Pair("bundle_key_cab_type", vm.cabType),
                            Pair("booking_cancel_reasons", Gson().toJson(reasons))
                        )
                    })
                })}

    fun onPanelStateChanged(i: Int) {
        // 1 is the gesture reason, so only a user drag switches the button to the plain location
        // icon.
        if (i == 1) {
            binding!!.btnCurrentLocation.setImageResource(R.drawable.current_location)
        }
    }

    override fun onCameraIdle() = Unit

    /**
     * Only the first move after a location request switches the icon to not-fixed. The flag is
     * then cleared, so later moves leave it alone.
     */
    override fun onCameraMoveStarted(i: Int) {
        val vm = viewModel
        if (vm.isCurrentLocationRequested) {
            binding!!.btnCurrentLocation.setImageResource(R.drawable.round_gps_not_fixed_24)
        }
        vm.isCurrentLocationRequested = false
    }

    override fun onBookingCancelled(rTBookingResponse: RTBookingResponse?) {
        navigateToManageBooking("cancelled")
    }

    override fun onMarkerClick(cabMarker: Marker): Boolean {
        val vm = viewModel
        // When an encoded route exists, hiding then reshowing the cab marker's info window redraws
        // its content. Returning false keeps the map's default click handling.
        if (!vm.encodedRoute.isNullOrBlank()) {
            vm.routePolyline?.let {
                it.hideInfoWindow()
                it.showInfoWindow()
            }
        }
        return false
    }
}
