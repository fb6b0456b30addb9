package app.booking

import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.core.os.bundleOf
import app.analytics.hideView
import app.analytics.showDialogInChildFragment
import booking.success.BookingSuccessFragment
import app.analytics.showView
import app.analytics.trackFragmentClick
import app.analytics.trackFragmentScreen
import app.booking.callbacks.ActivityStateUtils
import app.booking.callbacks.NearbyCabsBaseFragment
import app.booking.otp.BookingCountdownTimer
import app.booking.ui.SupportItemAdapter
import app.booking3.AddressType
import app.databinding.BookingSheetBinding
import app.databinding.RestrictionSheetBinding
import app.runnables.RefreshTask
import app.ui.click.ServiceableRegionMapFragment
import app.viewbinding.ButtonsBinding
import api.RemoteRequests
import bundles.BundleBuilder
import callbacks.RTMapReadyCallback
import callbacks.RTOnMapCameraIdleCallback
import callbacks.RTOnMapCameraMoveStartedCallback
import com.google.android.gms.maps.GoogleMap
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.gson.Gson
import com.prinorel.sytenor.booking.custom_ui.RTMapFragment
import com.prinorel.sytenor.common.RTApplication
import com.prinorel.sytenor.databinding.FragmentNearByCabsBinding
import com.prinorel.sytenor.repository.network.error.RTErrorResponse
import com.prinorel.sytenor.repository.network.responses.RTCabsDetail
import com.prinorel.sytenor.repository.network.responses.RTPlace
import com.prinorel.sytenor.repository.network.responses.RTTrackBookingResponse
import com.prinorel.sytenor.widgets.RTElevatedConstraintLayout
import java.util.concurrent.TimeUnit

/**
 * Home map screen: the map with the nearby cabs, the pickup/drop fields, the booking types and rental packages,
 * the "no cabs here" sheet and the strip of the rider's active booking (polled every [trackingIntervalMillis]).
 */
class NearByCabsFragment : NearbyCabsBaseFragment(), RTMapReadyCallback, RTOnMapCameraMoveStartedCallback, RTOnMapCameraIdleCallback {

    var binding: FragmentNearByCabsBinding? = null
    @get:JvmName("cabSelectionViewModel")
    val viewModel: CabSelectionViewModel by lazy { ViewModelProvider(this)[CabSelectionViewModel::class.java] }
    /** The map the map fragment shows (callers clear its markers and set its padding). */
    var toolbarBinding: GoogleMap? = null
    @get:JvmName("bookingSheetBinding")
    val bookingBinding: BookingSheetBinding get() = binding!!.bookingSheet
    val mapBinding: ButtonsBinding? get() = binding?.mapButtons
    var bottomSheetBehavior: BottomSheetBehavior<View>? = null
    @JvmField var bookingSheetBehavior: BottomSheetBehavior<View>? = null
    @JvmField var restrictionSheetBehavior: BottomSheetBehavior<View>? = null
    var scroller: AnchoredSmoothScroller? = null
    var rentalAdapter: SupportItemAdapter? = null
    var rentalAdapter2: SupportItemAdapter? = null
    val trackingHandler: Handler = Handler(Looper.getMainLooper())
    val trackingRunnable: RefreshTask = RefreshTask(this, 8)
    val handler: Handler get() = mainHandler
    var countdownTimer: CountDownTimer? = null
    /** The regions screen last shown over this one (showServiceableRegions). */
    private var regionsScreen: ServiceableRegionMapFragment? = null
    @JvmField val bookingLauncher: ActivityResultLauncher<android.content.Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { onActivityResultReceived(it) }
    @JvmField val locationSearchLauncher: ActivityResultLauncher<android.content.Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { onActivityResult(it) }

    fun getViewModel(): CabSelectionViewModel = viewModel
    fun bookingViewModel(): CabSelectionViewModel = viewModel
    fun getBookingBinding(): BookingSheetBinding = bookingBinding
    fun getRestrictionBinding(): RestrictionSheetBinding = binding!!.restrictionSheet

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val screenBinding = FragmentNearByCabsBinding.inflate(inflater, container, false)
        binding = screenBinding
        return screenBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        trackFragmentScreen(this, screenName)
        val screenBinding = binding!!
        bookingSheetBehavior = BottomSheetBehavior.from(screenBinding.bookingSheet.root)
        bottomSheetBehavior = bookingSheetBehavior
        restrictionSheetBehavior = BottomSheetBehavior.from(screenBinding.restrictionSheet.root)
        restrictionSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
        val map = childFragmentManager.findFragmentById(screenBinding.mapContainer.id) as RTMapFragment?
            ?: RTMapFragment().also { childFragmentManager.beginTransaction().replace(screenBinding.mapContainer.id, it).commit() }
        mapFragment = map
        scroller = AnchoredSmoothScroller(requireContext(), 0)
        bookingBinding.rvBookingType.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        bookingBinding.rvBookingType.addOnItemTouchListener(CabListTouchInterceptor(this))
        screenBinding.clMapLayout.viewTreeObserver.addOnGlobalLayoutListener(
            MapPaddingLayoutListener(bookingBinding.root, screenBinding.mapButtons, this, bookingBinding))
        onViewModelReady(viewModel)
        showLinkedDrop()
    }

    /** A place the app was opened with (a map link or a shared maps text, read by the splash) is the drop. */
    fun showLinkedDrop() {
        val args = arguments ?: return
        if (!args.containsKey("bundle_key_selected_latitude")) return
        val latitude = args.getDouble("bundle_key_selected_latitude")
        val longitude = args.getDouble("bundle_key_selected_longitude")
        val drop = RemoteRequests.cacheHolder.dropOffDetails
        drop.latitude = latitude.toString()
        drop.longitude = longitude.toString()
        val address = args.getString("bundle_key_selected_address")
        if (address.isNullOrBlank()) {
            viewModel.geocodeAddress(latitude, longitude, AddressType.DROPOFF, false, false)
        } else {
            drop.address = Pair(address, address)
            bookingBinding.tripLocations.setDropOffLocationText(address)
        }
        args.remove("bundle_key_selected_latitude")
    }

    /** Observes the view model, wires the buttons and loads the first data. */
    fun onViewModelReady(vm: CabSelectionViewModel) {
        observeViewModel(vm)
        observe(vm.pickupLiveData, BookingFragmentHandler(this, 0))
        observe(vm.emptyCabsLiveData, BookingFragmentHandler(this, 1))
        observe(vm.getTrackBookingResponse(), BookingFragmentHandler(this, 2))
        observe(vm.nearbyLoaderLiveData, BookingFragmentHandler(this, 3))
        observe(vm.cabDetailLiveData, BookingFragmentHandler(this, 4))
        observe(vm.rentalLiveData, BookingFragmentHandler(this, 8))
        observe(vm.errorFlow, BookingFragmentHandler(this, 10))
        observe(vm.addressTypeLiveData, BookingSearchHandler(this, vm, 1))
        observe(vm.nearbyCabsLiveData, BookingSearchHandler(vm, this))
        vm.cabsLiveData.observe(viewLifecycleOwner) { cabs ->
            @Suppress("UNCHECKED_CAST")
            bookingBinding.rvBookingType.adapter = BookingTypeAdapter(cabs as List<RTCabsDetail>, this)
            showNearByCabs()
        }
        setupListeners()
        loadData()
    }

    private fun observe(data: LiveData<*>, handler: (Any?) -> Any?) {
        @Suppress("UNCHECKED_CAST")
        (data as LiveData<Any?>).observe(viewLifecycleOwner) { handler(it) }
    }

    override fun setupListeners() {
        val sheet = bookingBinding
        sheet.tripLocations.setPickupLocationClickListener(LocationClickListener(this, viewModel, 0))
        sheet.tripLocations.setDropLocationClickListener(LocationClickListener(this, viewModel, 1))
        sheet.tripLocations.setStopLocationClickListener(LocationClickListener(this, viewModel, 2))
        sheet.btnConfirmLocation.setOnClickListener(BookingClickListener(this, viewModel, sheet.tripLocations, 0))
        sheet.btnPhoneBooking.setOnClickListener(NearbyCabsClickListener(this, 3))
        val restriction = getRestrictionBinding()
        restriction.btnRestrictionPhoneBooking.setOnClickListener(NearbyCabsClickListener(this, 0))
        restriction.btnRestrictionSendMail.setOnClickListener(NearbyCabsClickListener(this, 1))
        mapBinding?.ibCurrentLocation?.setOnClickListener(NearbyCabsClickListener(this, 2))
        binding?.tvActiveBooking?.setOnClickListener(NearbyCabsClickListener(this, 4))
    }

    override fun loadData() {
        viewModel.fetchFavouritePlaces()
        val pickup = RemoteRequests.cacheHolder.pickupDetails
        if (pickup.latitude.isNullOrBlank() || pickup.longitude.isNullOrBlank()) {
            fetchCurrentLocation()
        } else {
            moveCameraToCoordinates(pickup.latitude, pickup.longitude)
            viewModel.fetchNearbyCabs(true, AddressType.PICKUP, null)
        }
    }

    override fun onResume() {
        super.onResume()
        trackingHandler.post(trackingRunnable)
        mainHandler.postDelayed(refreshRunnable, cabRefreshIntervalMillis)
    }

    override fun onPause() {
        trackingHandler.removeCallbacks(trackingRunnable)
        mainHandler.removeCallbacks(refreshRunnable)
        super.onPause()
    }

    override fun onDestroyView() {
        countdownTimer?.cancel()
        binding = null
        super.onDestroyView()
    }

    override fun onAlertHandled() {
        viewModel.fetchNearbyCabs(false, AddressType.PICKUP, "interval")
    }

    override fun onMapReady() {
        toolbarBinding = mapFragment?.googleMap
        showCurrentUserLocation()
    }

    override fun onCameraMoveStarted(reason: Int) {
        mapFragment?.cameraMoveReason = reason
        if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
            showLocationLoading()
        }
    }

    /** After the rider moved the map, its centre is the new pickup (the app's own camera moves leave it). */
    override fun onCameraIdle() {
        val map = mapFragment ?: return
        if (map.cameraMoveReason != GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) return
        map.cameraMoveReason = 0
        val target = toolbarBinding?.cameraPosition?.target ?: return
        map.currentLatLng = target
        onLocationSelected(Pair(target.latitude, target.longitude))
    }

    /** The map's centre is the pickup: its address comes from the recent places, else from geocoding. */
    override fun onLocationSelected(location: Pair<Double, Double>) {
        viewModel.latitude = location.first
        viewModel.longitude = location.second
        val pickup = RemoteRequests.cacheHolder.pickupDetails
        pickup.latitude = location.first.toString()
        pickup.longitude = location.second.toString()
        viewModel.fetchAddressFromCoordinates(AddressType.PICKUP)
    }

    /** The pickup's (and drop's) address shows in its field and the cabs near the pickup are fetched. */
    override fun onAddressReceived(address: Pair<String?, Boolean>) {
        bookingBinding.tripLocations.setPickupLocationText(RemoteRequests.cacheHolder.pickupDetails.address?.second)
        bookingBinding.tripLocations.setDropOffLocationText(RemoteRequests.cacheHolder.dropOffDetails.address?.second)
        viewModel.fetchNearbyCabs(true, AddressType.PICKUP, null)
    }

    override fun onMessage(message: String) {
        restrictionSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
        bookingSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
        getRestrictionBinding().tvRestrictionMessage.text = message
    }

    /** A blocked rider: the restriction sheet shows the message, counting down to the unblock time when one is given. */
    override fun onErrorResponse(errorResponse: RTErrorResponse) {
        onMessage(errorResponse.message.orEmpty())
        countdownTimer?.cancel()
        val remainingSeconds = errorResponse.remainingTimeToUnblock
        if (remainingSeconds != null && remainingSeconds > 0) {
            countdownTimer = BookingCountdownTimer(TimeUnit.SECONDS.toMillis(remainingSeconds), this).start()
        }
    }

    override fun onError(errorMessage: String) {
        showErrorMessage(errorMessage)
    }

    /** Shows or hides the strip of the rider's in-progress or upcoming booking. */
    fun onTrackBookingResponse(response: RTTrackBookingResponse?) {
        val strip = binding?.tvActiveBooking ?: return
        val inProgress = response?.inProgressBookings
        val upcoming = response?.upcomingBookings
        val status = when {
            (inProgress?.count ?: 0) > 0 -> inProgress
            (upcoming?.count ?: 0) > 0 -> upcoming
            else -> null
        }
        if (status == null) {
            viewModel.activeBooking = null
            hideView(strip)
            return
        }
        val type = if (status === inProgress) "all" else "upcoming"
        val bookingId = if (status.count == 1) status.details?.firstOrNull()?.bookingId else null
        viewModel.activeBooking = Pair(type, bookingId)
        strip.text = status.details?.firstOrNull()?.bookingStatus ?: type
        showView(strip)
    }

    fun showNearByCabs() {
        mapFragment?.mapShown = true
        restrictionSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
        bookingSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
        showView(bookingBinding.rvBookingType)
        hideView(bookingBinding.groupNoService)
    }

    fun hideNearByCabs() {
        mapFragment?.showNearByCabsInMap(emptyList())
    }

    fun hidePickupEta() {
        mapFragment?.pickupMarker?.hideInfoWindow()
    }

    fun resetSelectedCab() {
        viewModel.currentCab = null
        viewModel.selectedIndex = 0
    }

    fun hideLocationButton(view: RTElevatedConstraintLayout) {
        mapBinding?.ibCurrentLocation?.let { if (view.height > 0) hideView(it) }
    }

    fun refreshBookingOptions() {
        resetBookingList()
        viewModel.fetchNearbyCabs(true, AddressType.PICKUP, null)
    }

    fun onPlaceSelected(place: RTPlace) {
        moveCameraToCoordinates(place.latitude, place.longitude)
    }

    /** The booking screens' answer (through the booking launcher): a confirmed booking shows its success dialog. */
    override fun onActivityResultReceived(result: ActivityResult) {
        val data = result.data
        if (result.resultCode == Activity.RESULT_OK && data?.getStringExtra("bundle_key_booking_status") == "booking_confirmed") {
            showDialogInChildFragment(this, BookingSuccessFragment().apply {
                arguments = bundleOf(
                    "booking_id" to data.getIntExtra("booking_id", 0),
                    "cab_driver_status" to data.getStringExtra("cab_driver_status"),
                    "bundle_key_ride_type" to data.getIntExtra("bundle_key_ride_type", 1)
                )
            })
        }
    }

    /** A pickup or stop picked on the place search screen becomes that place of the booking. */
    override fun onActivityResult(result: ActivityResult) {
        val extras = result.data?.extras
        if (result.resultCode != Activity.RESULT_OK || extras == null) return
        val place = Gson().fromJson(extras.getString("search_place"), RTPlace::class.java) ?: return
        val isStop = "stop".equals(extras.getString("location_type"), ignoreCase = true)
        val location = if (isStop) RemoteRequests.cacheHolder.stopDetails else RemoteRequests.cacheHolder.pickupDetails
        location.latitude = place.latitude
        location.longitude = place.longitude
        location.address = Pair(place.placeName, place.placeName)
        location.addressFetchedFrom = extras.getString("address_fetched_from")
        if (isStop) {
            bookingBinding.tripLocations.setStopLocationText(place.placeName)
            return
        }
        bookingBinding.tripLocations.setPickupLocationText(place.placeName)
        mapFragment?.currentLatLng = null
        onPlaceSelected(place)
        viewModel.fetchNearbyCabs(true, AddressType.PICKUP, "location_changed_via_search")
    }

    fun showServiceableRegions(serviceableRegions: List<*>?) {
        // each refresh in a region not served answers the same: the regions screen shown (or on its way) stays the one
        if (regionsScreen != null && regionsScreen!!.lifecycle.currentState != Lifecycle.State.DESTROYED) return
        val regionsDialog = ServiceableRegionMapFragment()
        regionsScreen = regionsDialog
        regionsDialog.arguments = BundleBuilder.build(
            Pair("location_type", RemoteRequests.cacheHolder.addressType?.value),
            Pair("bundle_key_serviceable_regions", Gson().toJson(serviceableRegions))
        )
        parentFragmentManager.beginTransaction().add(android.R.id.content, regionsDialog).addToBackStack(null).commit()
    }

    fun moveCameraToCoordinates(latitude: String?, longitude: String?) {
        mapFragment?.animateCamera(latitude, longitude, getCameraZoom())
    }

    fun fetchCurrentLocation() {
        if (ActivityStateUtils.hasLocationPermission(requireContext())) {
            RTApplication.instance.locationManager.requestLocationUpdates(Looper.getMainLooper())
            showCurrentUserLocation()
        }
    }

    fun showCurrentUserLocation() {
        val location = RTApplication.instance.locationManager.lastLocation ?: return
        mapFragment?.updateCurrentLocation(location)
        moveCameraToCoordinates(location.latitude.toString(), location.longitude.toString())
        onLocationSelected(Pair(location.latitude, location.longitude))
    }

    fun showLocationLoading() {
        restrictionSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
        getBookingBinding().tripLocations.setPickupLocationText(viewModel.locationLabel)
    }

    fun getCameraZoom(): Float = toolbarBinding?.cameraPosition?.zoom ?: (mapFragment?.zoomLevel ?: 16f)

    fun resetBookingList() {
        bookingBinding.rvBookingType.adapter?.notifyDataSetChanged()
        viewModel.mapPaddingBottom = 0
    }

    fun collapseBottomSheet() {
        bookingSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    fun scheduleCameraUpdate() {
        mainHandler.post { moveCameraToCoordinates(RemoteRequests.cacheHolder.pickupDetails.latitude, RemoteRequests.cacheHolder.pickupDetails.longitude) }
    }

    fun onLayoutReady(layout: RTElevatedConstraintLayout) {
        toolbarBinding?.setPadding(0, 0, 0, layout.height)
    }

    fun showTripLocations() {
        showView(bookingBinding.tripLocations)
    }

    fun openFragment(fragment: Fragment, addToBackStack: Boolean, containerId: Int) {
        navigationListener?.replaceFragment(fragment, addToBackStack, containerId)
    }

    fun trackEvent(screenName: String?, action: String) {
        trackFragmentClick(this, screenName, action)
    }

    companion object {
        /** Active-booking poll interval, from the sync response; 15 seconds when not set. */
        @JvmField val trackingIntervalMillis: Long =
            TimeUnit.SECONDS.toMillis(NearbyCabsBaseFragment.session.getSyncData()?.trackBookingsRequestInterval ?: 15L)
    }
}
