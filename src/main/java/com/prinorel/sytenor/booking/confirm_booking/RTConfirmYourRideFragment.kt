package com.prinorel.sytenor.booking.confirm_booking

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import api.RemoteRequests
import app.analytics.VehicleUiUtils
import app.analytics.getPaymentLabel
import app.analytics.hideView
import app.analytics.showDialogInChildFragment
import app.analytics.showView
import app.analytics.trackFragmentClick
import app.analytics.trackFragmentScreen
import app.booking.AnchoredSmoothScroller
import app.booking.BookingClickListener
import app.booking.RideListAdapter
import app.booking.bookingfor.BookingForFragment
import app.analytics.AppUtils
import app.booking.callbacks.InvalidLocationError
import app.booking.callbacks.PaymentCountDownTimer
import kotlin.jvm.internal.Ref
import app.booking.callbacks.NearbyCabsBaseFragment
import app.booking.confirm.AnimatorUpdateHandler
import app.booking.confirm.BookingSheetRunnable
import app.booking.confirm.ConfirmBookingClickListener
import app.booking.confirm.ConfirmBookingClickListener2
import app.booking.confirm.ConfirmCallback
import app.booking.confirm.ConfirmRideCallback
import app.booking.listeners.BookingCancelCallback
import app.booking.confirm.LocalBookingViewModel
import app.booking.confirm.RideAnimatorListener
import app.booking.confirm.RideStateObserver
import app.booking.confirm.rideStatusPollBlock
import app.booking.tracking.LayoutListener
import app.booking.ui.BackPressCallback
import app.booking3.AddressType
import app.booking.ui.SupportItemAdapter
import app.booking3.BookingConfig
import app.booking3.BookingHelper
import app.elmevo.RTElmeVoAndFareDetailsBottomSheetDialogFragment
import app.payment.PaymentResultListener2
import app.ui.click.ServiceableRegionMapFragment
import app.paymentmode.PaymentModeFragment
import cabs.CabListCallback
import callbacks.BookingAlertListener
import callbacks.RTMapReadyCallback
import callbacks.RTRideTypeSelectionCallback
import com.airbnb.lottie.LottieAnimationView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.GroundOverlay
import com.google.android.gms.maps.model.GroundOverlayOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.gson.Gson
import com.prinorel.sytenor.R
import com.prinorel.sytenor.booking.custom_ui.RTMapFragment
import com.prinorel.sytenor.booking.out_station.RTOutStationConfirmBookingActivity
import com.prinorel.sytenor.common.RTApplication
import com.prinorel.sytenor.common.callbacks.RTApplyCouponCallback
import com.prinorel.sytenor.common.callbacks.RTBookingForSelectionCallback
import com.prinorel.sytenor.common.callbacks.RTElmeVoAndFareDetailsCallback
import com.prinorel.sytenor.common.callbacks.RTPaymentModeChangeCallback
import com.prinorel.sytenor.databinding.ConfirmRideBinding
import com.prinorel.sytenor.repository.network.responses.RTBookingResponse
import com.prinorel.sytenor.repository.network.responses.RTCabsDetail
import com.prinorel.sytenor.repository.network.responses.RTLocalBookingCabsDetail
import com.prinorel.sytenor.repository.network.responses.RTPlace
import com.prinorel.sytenor.repository.network.responses.RTRentalFare
import com.prinorel.sytenor.repository.network.responses.RTRideNowBookingDetailsResponse
import com.prinorel.sytenor.repository.network.responses.RTRideLaterTimings
import com.prinorel.sytenor.repository.network.responses.RTValidateCoupon
import kotlinx.coroutines.launch
import ui.ridelater.RideLaterTimePickerFragment
import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * Confirm-ride screen: the chosen trip on the map, the cab types (local), rental fares or outstation packages to
 * pick from, ride now / later, payment mode, booking for, coupon, and, once a ride-now booking is placed, the
 * "finding your driver" panel with its radar and countdown until a driver accepts or the booking times out.
 */
class RTConfirmYourRideFragment : NearbyCabsBaseFragment(), RTMapReadyCallback, CabListCallback,
    RTElmeVoAndFareDetailsCallback, RTRideTypeSelectionCallback, RTPaymentModeChangeCallback, BookingAlertListener,
    RTBookingForSelectionCallback, RTApplyCouponCallback, BookingCancelCallback {

    lateinit var binding: ConfirmRideBinding
    @get:JvmName("confirmRideViewModel")
    val viewModel: LocalBookingViewModel by lazy { ViewModelProvider(this)[LocalBookingViewModel::class.java] }
    val rtConfirmYourRideViewModel: LocalBookingViewModel get() = viewModel
    val siteCabViewModel: LocalBookingViewModel get() = viewModel
    val bottomLayoutConfirmBooking: ConfirmRideBinding.BottomLayoutConfirmBooking get() = binding.bottomLayoutConfirmBooking
    val siteCabLayoutBinding: ConfirmRideBinding.CabAssignLayout get() = binding.layoutCabAssign
    var bottomSheetBehavior: BottomSheetBehavior<View>? = null
    var cabsAdapter: RideListAdapter? = null
    var outstationAdapter: SupportItemAdapter? = null
    var rentalAdapter: SupportItemAdapter? = null
    var rentalPackagesAdapter: SupportItemAdapter? = null
    var rentalPackageAdapter: SupportItemAdapter? = null
    var cabScrollListener: AnchoredSmoothScroller? = null
    var rentalScroller: AnchoredSmoothScroller? = null
    var countDownTimer: CountDownTimer? = null
    var radarOverlay: GroundOverlay? = null
    var radarAnimator: ValueAnimator? = null
    val handler get() = mainHandler
    /** Asks for the ride-now booking's state every [BookingConfig.rideNowPollIntervalMillis] while it waits. */
    val rideNowPollRunnable: Runnable = object : Runnable {
        override fun run() {
            checkRideNowStatus()
            mainHandler.postDelayed(this, BookingConfig.rideNowPollIntervalMillis)
        }
    }
    val reviewBookingLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { onBookingResult(it) }

    fun getViewModel(): LocalBookingViewModel = viewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        screenName = "ConfirmBookingScreen"
        arguments?.let {
            viewModel.setCabsDetail(Gson().fromJson(it.getString("bundle_key_current_cab"), RTCabsDetail::class.java))
            RemoteRequests.cacheHolder.selectedBookingType = it.getString("selected_booking_type")
            viewModel.applyCurrentCab()
            viewModel.setPickupCity(viewModel.packageType)
            viewModel.rideLaterTimings = viewModel.getCabsDetail()?.rideLaterTimings
            // the rental package picked on the home screen is the one selected when the packages come
            viewModel.selectedPackageId = it.getInt("bundle_key_selected_rental_package_id")
            setPlaceFromSearch(it)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ConfirmRideBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bottomSheetBehavior = BottomSheetBehavior.from(binding.bottomContainer)
        val map = childFragmentManager.findFragmentById(binding.mapContainer.id) as RTMapFragment?
            ?: RTMapFragment().also { childFragmentManager.beginTransaction().replace(binding.mapContainer.id, it).commit() }
        mapFragment = map
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, BackPressCallback(this, 7))
        binding.root.viewTreeObserver.addOnGlobalLayoutListener(LayoutListener(1, binding, this))
        binding.outstationLayout.root.setViewVisible(viewModel.isOutstationBooking)
        bottomLayoutConfirmBooking.layoutRentalPackages.root.setViewVisible(viewModel.isRentalBooking)
        bottomLayoutConfirmBooking.layoutBookingButtons.secondaryButton.setViewVisible(!viewModel.isNonPackageBooking)
        updateButtonColors(RemoteRequests.cacheHolder.cabType)
        showTripLocations()
        observeViewModel(viewModel)
        observe(viewModel.addressTypeLiveData, RideStateObserver(this, viewModel, 0))
        observe(viewModel.rentalLiveData, RideStateObserver(this, viewModel, 3))
        observe(viewModel.couponsState.value as LiveData<*>, ConfirmRideCallback(this, 1))
        observe(viewModel.rentalPackageLiveData, ConfirmRideCallback(this, 2))
        observe(viewModel.packagesLiveData.value, RideStateObserver(this, viewModel, 2))
        observe(viewModel.loadingLiveData(), RideStateObserver(this, viewModel, 4))
        observe(viewModel.selectedCabLiveData(), RideStateObserver(this, viewModel, 5))
        observe(viewModel.cabListLiveData(), RideStateObserver(this, viewModel, 7))
        observe(viewModel.progressLiveData(), RideStateObserver(this, viewModel, 9))
        observe(viewModel.routeFareLiveData()) { updateFareDetails(it) }
        observe(viewModel.locationLiveData) { onTripValidated(it) }
        // a validation that failed without a specific error shows the server's errors (messageEvent) and goes no further
        observe(viewModel.errorFlow) { if (it !is InvalidLocationError) ConfirmRideCallback(this, 8).invoke(it) }
        observe(viewModel.bookingDetails.value, ConfirmRideCallback(this, 5))
        observe(viewModel.bookingState.value, ConfirmRideCallback(this, 6))
        observe(viewModel.lazyCabCache.value, ConfirmRideCallback(this, 6))
        observe(viewModel.lazyRouteCache.value, ConfirmRideCallback(this, 7))
        setupListeners()
        loadData()
    }

    private fun observe(data: LiveData<*>, handler: (Any?) -> Any?) {
        @Suppress("UNCHECKED_CAST")
        (data as LiveData<Any?>).observe(viewLifecycleOwner) { handler(it) }
    }

    override fun setupListeners() {
        val bottom = bottomLayoutConfirmBooking
        binding.tripLocations.setPickupLocationClickListener(ConfirmBookingClickListener2(this, viewModel, 1))
        binding.tripLocations.setStopLocationClickListener(ConfirmBookingClickListener2(this, viewModel, 2))
        binding.tripLocations.setDropLocationClickListener(ConfirmBookingClickListener2(this, viewModel, 3))
        bottom.tvApplyCoupon.setOnClickListener(ConfirmBookingClickListener2(this, viewModel, 4))
        bottom.layoutBookingButtons.secondaryButton.setOnClickListener(ConfirmBookingClickListener2(this, viewModel, 0))
        bottom.layoutBookingButtons.primaryButton.setOnClickListener(BookingClickListener(this, viewModel, binding, 1))
        bottom.tvRideType.setOnClickListener(ConfirmBookingClickListener(this, 4))
        bottom.tvPaymentMode.setOnClickListener(ConfirmBookingClickListener(this, 2))
        bottom.tvBookingFor.setOnClickListener(ConfirmBookingClickListener(this, 3))
        binding.outstationLayout.viewOneWay.setOnClickListener(ConfirmBookingClickListener(this, 5))
        binding.outstationLayout.viewRoundTrip.setOnClickListener(ConfirmBookingClickListener(this, 6))
        binding.outstationLayout.tvLeaveOn.setOnClickListener(ConfirmBookingClickListener2(this, viewModel, 5))
        binding.outstationLayout.tvReturnOn.setOnClickListener(ConfirmBookingClickListener2(this, viewModel, 6))
        siteCabLayoutBinding.btnCancelBooking.setOnClickListener(ConfirmBookingClickListener(this, 7))
    }

    override fun loadData() {
        if (viewModel.isRentalBooking) viewModel.fetchRentalPackagesForDate(RemoteRequests.cacheHolder.rideLaterTime)
        else if (viewModel.isOutstationBooking) initOutstationTrip()
        else {
            viewModel.fetchNearbyCabs("confirm_booking", true)
            fetchFareDetails("confirm_booking", false)
        }
    }

    override fun onResume() {
        super.onResume()
        trackFragmentScreen(this, screenName)
        startTimeoutHandlers()
        lifecycleScope.launch(block = rideStatusPollBlock(viewModel, this))
    }

    override fun onPause() {
        mainHandler.removeCallbacks(refreshRunnable)
        super.onPause()
    }

    override fun onDestroyView() {
        stopRideNowTimers()
        radarAnimator?.cancel()
        super.onDestroyView()
    }

    /** Marks the trip's pickup, stop and drop-off; the layout listener then fits the camera to them. */
    override fun onMapReady() {
        val map = mapFragment ?: return
        val cache = RemoteRequests.cacheHolder
        map.addLocationMarker(cache.pickupDetails.latitude, cache.pickupDetails.longitude, cache.pickupDetails.address?.first, AddressType.PICKUP, null)
        map.addLocationMarker(cache.stopDetails.latitude, cache.stopDetails.longitude, cache.stopDetails.address?.first, AddressType.STOP, null)
        map.addLocationMarker(cache.dropOffDetails.latitude, cache.dropOffDetails.longitude, cache.dropOffDetails.address?.first, AddressType.DROPOFF, null)
    }

    override fun onLocationSelected(location: Pair<Double, Double>) = Unit

    override fun onMessage(message: String) {
        showErrorMessage(message)
    }

    /** The periodic refresh (refreshRunnable) re-fetches the cabs. */
    override fun onAlertHandled() {
        onRefreshRequested()
    }

    override fun onActivityResult(result: ActivityResult) {
        val extras = result.data?.extras
        if (result.resultCode != Activity.RESULT_OK || extras == null) return
        val place = setPlaceFromSearch(extras) ?: return
        PaymentResultListener2(this, 2).invoke("location_type", extras)
        onLocationsUpdated(listOf(place))
    }

    /** The place search's choice (search_place of location_type, and a pickup changed there) becomes the trip's place. */
    fun setPlaceFromSearch(extras: Bundle): RTPlace? {
        Gson().fromJson(extras.getString("pickup_search_place"), RTPlace::class.java)?.let { setPlace(RemoteRequests.cacheHolder.pickupDetails, it, extras) }
        val place = Gson().fromJson(extras.getString("search_place"), RTPlace::class.java) ?: return null
        val location = when (extras.getString("location_type")) {
            "dropoff" -> RemoteRequests.cacheHolder.dropOffDetails
            "stop" -> RemoteRequests.cacheHolder.stopDetails
            else -> RemoteRequests.cacheHolder.pickupDetails
        }
        setPlace(location, place, extras)
        if (place.latitude.isNullOrBlank()) geocodePlace(place, extras.getString("location_type"))
        return place
    }

    /** A place picked by its Google place id only (a prediction) is geocoded into the trip, then the trip is validated. */
    private fun geocodePlace(place: RTPlace, locationType: String?) {
        RemoteRequests.cacheHolder.activeAddressType = AddressType.entries.firstOrNull { it.value == locationType } ?: AddressType.PICKUP
        val apiKey = viewModel.repository.getSyncData()?.googleCredentials?.getUserAppGeocodingPlaceSelectInPlaceScreenAndroid()
        val url = AppUtils.buildGeocodeUrlForPlaceId(if (apiKey.isNullOrBlank()) getString(R.string.google_geofence_key) else apiKey, place.googlePlaceId)
            ?: return
        RemoteRequests.fetchByUrl(url, PaymentCountDownTimer(viewModel, true, place, Ref.BooleanRef()))
    }

    private fun setPlace(location: app.booking.callbacks.LocationDetails, place: RTPlace, extras: Bundle) {
        location.latitude = place.latitude
        location.longitude = place.longitude
        location.address = Pair(place.placeName, place.area.ifBlank { place.description })
        location.addressComponents = place.addressComponents
        location.suburbId = place.suburbId
        location.placeSelectionMethod = extras.getString("place_selection_method")
        location.addressFetchedFrom = extras.getString("address_fetched_from")
    }

    /** A booking placed from the rental / outstation review screens closes this screen with its result. */
    fun onBookingResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            requireActivity().setResult(Activity.RESULT_OK, result.data)
            finishScreen()
        }
    }

    fun trackScreenEvent(screenName: String?, action: String) = trackFragmentClick(screenName, action)

    fun trackScreenAction(screenName: String?, action: String) = trackFragmentClick(screenName, action)

    @JvmName("logScreenAction")
    fun logScreenEvent(screenName: String?, action: String) = trackFragmentClick(screenName, action)

    private fun View.setViewVisible(visible: Boolean) {
        if (visible) showView() else hideView()
    }

    fun showTripLocations() {
        val cache = RemoteRequests.cacheHolder
        binding.tripLocations.setPickupLocationText(cache.pickupDetails.address?.first)
        binding.tripLocations.setStopLocationText(cache.stopDetails.address?.first)
        binding.tripLocations.setDropOffLocationText(cache.dropOffDetails.address?.first)
    }

    fun collapseBottomSheet() {
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    fun finishScreen() {
        requireActivity().finish()
    }

    // ---- cab list ----

    fun showNearByLocalCabs(cabs: List<*>, requestStatuses: Map<String, String>?) {
        if (requestStatuses != null) RemoteRequests.cacheHolder.requestStatuses = requestStatuses
        val cabTypes = ArrayList(cabs.filterIsInstance<RTLocalBookingCabsDetail>())
        val adapter = cabsAdapter
        if (adapter == null) {
            val bottom = bottomLayoutConfirmBooking
            cabsAdapter = RideListAdapter(cabTypes, this, null)
            cabScrollListener = AnchoredSmoothScroller(requireContext(), 0)
            bottom.nsvNearByCabs.showView()
            bottom.llNearByCabs.showView()
            bottom.rvNearByCabs.showView()
            bottom.rvNearByCabs.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            bottom.rvNearByCabs.itemAnimator = DefaultItemAnimator()
            bottom.rvNearByCabs.adapter = cabsAdapter
            viewModel.routeFareLiveData().value?.let { updateFareDetails(it) }
            viewModel.requestCoupons()
        } else {
            adapter.rides = cabTypes
            adapter.notifyDataSetChanged()
        }
    }

    fun scrollToSelectedCab() {
        val scroller = cabScrollListener ?: return
        scroller.targetPosition = viewModel.selectedCabIndex
        bottomLayoutConfirmBooking.rvNearByCabs.layoutManager?.startSmoothScroll(scroller)
    }

    override fun onLocalCabSelected(cab: RTLocalBookingCabsDetail) {
        trackFragmentClick(screenName, "LocalCabSelected")
        val cabs = cabsAdapter?.rides ?: return
        cabs.forEachIndexed { index, item ->
            (item as RTLocalBookingCabsDetail).isSelected = item === cab
            if (item === cab) viewModel.selectedCabIndex = index
        }
        RemoteRequests.cacheHolder.isDefaultCabSelection = false
        viewModel.saveSelectedCabType(cab.cabType)
        viewModel.applyCabDetail(cab)
        refreshCabSelection(viewModel, this)
        bindBookingDetail(cab, true)
        updateLowBalanceWarning()
    }

    override fun onLocalCabsInfoSelected(cab: RTLocalBookingCabsDetail) {
        trackFragmentClick(screenName, "LocalCabsInfoSelected")
        showElmeVo(this, cab.cabType, cab.seatCapacity, null, cab.fareDetails?.routeFareApproximateRange,
            cab.fareDetails?.routeFareDescription ?: cab.cabTypeDescription, cab.cabTypeImage)
    }

    fun bindBookingDetail(detail: RTLocalBookingCabsDetail?, isEnabled: Boolean) {
        val bottom = bottomLayoutConfirmBooking
        bottom.layoutBookingButtons.primaryButton.isEnabled = isEnabled && detail != null
        bottom.tvFareDetails.text = detail?.cabAvailability ?: ""
    }

    fun updateFareDetails(fareDetails: Any?) {
        val adapter = cabsAdapter ?: return
        adapter.recyclerView = fareDetails
        adapter.hasMorePage = false
        adapter.notifyDataSetChanged()
    }

    fun updateSelectedCabType(cabType: String?) {
        RemoteRequests.cacheHolder.cabType = cabType
        updateButtonColors(cabType)
    }

    fun updateButtonColors(cabType: String?) {
        val color = if ("pink".equals(cabType, ignoreCase = true)) R.color.cab_type_pink else R.color.red
        val tint = ContextCompat.getColorStateList(requireContext(), color)
        bottomLayoutConfirmBooking.layoutBookingButtons.primaryButton.backgroundTintList = tint
        bottomLayoutConfirmBooking.layoutBookingButtons.secondaryButton.backgroundTintList = tint
    }

    fun updateLoadingState(viewModel: LocalBookingViewModel, isShowing: Boolean) {
        bottomLayoutConfirmBooking.layoutBookingButtons.primaryButton.isEnabled = !isShowing && !viewModel.isBookingInProgress
    }

    /** Shows the low-balance line while the wallet cannot pay for the selected cab. */
    fun updateLowBalanceWarning() {
        bottomLayoutConfirmBooking.tvLowBalance.setViewVisible(viewModel.walletLiveData.value as Boolean? == true)
    }

    fun checkWalletBalance() = updateLowBalanceWarning()

    fun fetchFareDetails(bookingRemarks: String, showLoader: Boolean) {
        viewModel.bookingRemarks = bookingRemarks
        viewModel.fetchRouteFare(showLoader)
    }

    /** An outstation package was picked: it can be reviewed now. */
    fun refreshFareDetails() {
        viewModel.isPackageSelectionPending = false
        updateLowBalanceWarning()
    }

    fun onRefreshRequested() {
        viewModel.fetchNearbyCabs("interval", false)
    }

    /** Restarts the cab refresh after the confirm-screen time limit (stopped while a sheet is open over the list). */
    override fun startTimeoutHandlers() {
        mainHandler.removeCallbacks(refreshRunnable)
        val limitSeconds = RTApplication.timeLimitForConfirmBookingRefresh
        if (limitSeconds > 0) mainHandler.postDelayed(refreshRunnable, TimeUnit.SECONDS.toMillis(limitSeconds))
    }

    // ---- rental ----

    fun bindRentalFare(fare: RTRentalFare) {
        RemoteRequests.cacheHolder.rentalFareId = fare.id
        bottomLayoutConfirmBooking.tvFareDetails.text = fare.estimateFare
    }

    fun updateSelectedRentalFare(fare: RTRentalFare) {
        bindRentalFare(fare)
        updateSelectedCabType(fare.cabType.cabType)
    }

    fun onRentalPackagesLoaded() {
        val scroller = rentalScroller ?: return
        scroller.targetPosition = viewModel.selectedRentalIndex
        binding.rentalLayout.rvRentalPackages.layoutManager?.startSmoothScroll(scroller)
    }

    fun onRentalPackageChanged() {
        rentalPackageAdapter?.notifyDataSetChanged()
        viewModel.refreshCabs(true)
    }

    // ---- ride now / later, outstation dates ----

    fun showRideScheduleOptions() {
        openRideLaterPicker(viewModel.rideLaterTimings)
    }

    fun setupScheduleStrip(viewModel: LocalBookingViewModel, timings: RTRideLaterTimings?, isReturn: Boolean) {
        viewModel.isReturnDateSelection = isReturn
        openRideLaterPicker(timings)
    }

    private fun openRideLaterPicker(timings: RTRideLaterTimings?) {
        mainHandler.removeCallbacks(refreshRunnable)
        val confirmViewModel = viewModel
        showDialogInChildFragment(this, RideLaterTimePickerFragment().apply {
            arguments = bundleOf(
                "bundle_key_ride_type" to confirmViewModel.bookingStep,
                "bundle_key_cab_type" to RemoteRequests.cacheHolder.cabType,
                "bundle_key_ride_date_time" to RemoteRequests.cacheHolder.rideLaterTime,
                "bundle_key_current_cab" to Gson().toJson(confirmViewModel.getCabsDetail()),
                "bundle_key_ride_later_timings" to Gson().toJson(timings)
            )
        })
    }

    override fun onRideLaterPickerClosed() {
        startTimeoutHandlers()
    }

    /** The ride-later picker's choice: ride type 2 is a scheduled ride at [dateTime], any other type rides now. */
    fun setBookingTime(rideType: Int, dateTime: String?) {
        if (viewModel.isOutstationBooking && dateTime != null) {
            // an outstation trip's leave-on or return-by time (the picker's date as the trip strip shows it)
            viewModel.setCalendarFields(BookingHelper.getCalendar(dateTime, "yyyy-MM-dd HH:mm:ss"))
            ConfirmRideCallback(this, 15).invoke(BookingHelper.convertToDisplayDate(dateTime))
            return
        }
        val scheduled = rideType == 2 && dateTime != null
        RemoteRequests.cacheHolder.rideLaterTime = if (scheduled) dateTime else null
        if (scheduled) bottomLayoutConfirmBooking.tvRideType.text = BookingHelper.convertToDisplayDate(dateTime)
        fetchFareDetails("on_ride_type_selected", true)
    }

    fun onDateSelected(rideType: Int, dateTime: String?) = setBookingTime(rideType, dateTime)

    /** An outstation trip starts one way, leaving at the earliest time a ride may be booked for; its packages follow. */
    fun initOutstationTrip() {
        viewModel.updateRideLaterTimings(viewModel.rideLaterTimings)
        viewModel.isReturnDateSelection = false
        setBookingTime(2, BookingHelper.formatCalendarApi(BookingHelper.roundedCalendar(viewModel.rideLaterStepMinutes, viewModel.minRideLaterMinutes)))
    }

    fun selectOneWayTrip() {
        val trip = binding.outstationLayout
        trip.viewOneWay.background = ContextCompat.getDrawable(requireContext(), R.drawable.bg_option_selected)
        trip.viewRoundTrip.background = ContextCompat.getDrawable(requireContext(), R.drawable.bg_option_unselected)
        trip.rbOneWay.isChecked = true
        trip.rbRoundTrip.isChecked = false
        trip.tvOneWay.setTextColor(ContextCompat.getColor(requireContext(), VehicleUiUtils.getTextColorRes(RemoteRequests.cacheHolder.cabType, true)))
        trip.tvRoundTrip.setTextColor(ContextCompat.getColor(requireContext(), VehicleUiUtils.getTextColorRes(RemoteRequests.cacheHolder.cabType, false)))
        trip.groupReturnOn.hideView()
        viewModel.isOneWayTrip = true
        RemoteRequests.cacheHolder.returnDateTime = null
        viewModel.onTripTimesChanged(RemoteRequests.cacheHolder.pickupDateTime, null)
    }

    fun setReturnDateTime(calendar: Calendar) {
        viewModel.returnYear = calendar.get(Calendar.YEAR)
        viewModel.returnMonth = calendar.get(Calendar.MONTH)
        viewModel.returnDay = calendar.get(Calendar.DAY_OF_MONTH)
        viewModel.returnHour = calendar.get(Calendar.HOUR_OF_DAY)
        viewModel.returnMinute = calendar.get(Calendar.MINUTE)
    }

    fun openOutStationConfirmBooking() {
        reviewBookingLauncher.launch(Intent(requireContext(), RTOutStationConfirmBookingActivity::class.java).putExtras(bundleOf(
            "extra_is_one_way_trip" to viewModel.isOneWayTrip,
            "out_station_ride_packages" to Gson().toJson(viewModel.selectedPackage),
            "location_override" to Gson().toJson(viewModel.locationOverride),
            "bundle_key_current_cab" to Gson().toJson(viewModel.getCabsDetail())
        )))
    }

    // ---- payment mode, booking for, invalid regions ----

    fun openPaymentModes() {
        showDialogInChildFragment(this, PaymentModeFragment().apply {
            arguments = bundleOf(
                "bundle_key_cab_type" to RemoteRequests.cacheHolder.cabType,
                "payment_api_type" to "confirm_booking_payment_type"
            )
        })
    }

    /** The payment-mode sheet's choice (its slug) goes with the booking. */
    override fun <T> onPaymentUpdated(obj: T, tag: String?) {
        if (obj is String) {
            viewModel.setCurrentCity(obj)
            bottomLayoutConfirmBooking.tvPaymentMode.text = getPaymentLabel(requireContext(), obj)
        }
        updateLowBalanceWarning()
    }

    override fun onPaymentDismissed() {
        updateLowBalanceWarning()
    }

    fun showBookingForOptions() {
        val cache = RemoteRequests.cacheHolder
        showDialogInChildFragment(this, BookingForFragment().apply {
            arguments = bundleOf(
                "other_number" to cache.otherPhone,
                "other_name" to cache.otherName,
                "cab_type" to cache.cabType,
                "booking_for" to cache.bookingFor
            )
        })
    }

    /** Whom the ride is for (BookingForFragment): the other person's number and name go with the booking. */
    override fun onBookingForSelected(otherNumber: String?, otherName: String?, selectedBookingFor: String) {
        val cache = RemoteRequests.cacheHolder
        val isOther = selectedBookingFor != "personal"
        cache.otherPhone = if (isOther) otherNumber else null
        cache.otherName = if (isOther) otherName else null
        cache.otherContactPerson = if (isOther) otherName ?: otherNumber else null
        viewModel.setBookingFor(selectedBookingFor)
        bottomLayoutConfirmBooking.tvBookingFor.text = if (isOther) otherName ?: otherNumber else getString(R.string.label_book_for)
    }

    /** A coupon passed validation (ApplyCouponFragment): the fares are fetched again with it (the route fare's coupon is promoCode). */
    override fun onCouponApplied(coupon: RTValidateCoupon?) {
        RemoteRequests.cacheHolder.promoCode = coupon?.couponCode
        RemoteRequests.cacheHolder.couponCabTypeIds = coupon?.cabTypeIds
        bottomLayoutConfirmBooking.tvApplyCoupon.text = coupon?.couponCode ?: getString(R.string.label_coupon)
        fetchFareDetails("coupon_applied", true)
    }

    /** The coupon sheet's reset: no coupon. */
    override fun onCouponSelected(coupon: RTValidateCoupon?) = onCouponApplied(coupon)

    override fun onDismissed() = startTimeoutHandlers()

    /** The pickup, stop or drop-off lies outside the service: show where the service runs. */
    fun onInvalidRegion(locationType: String, serviceableRegions: List<*>?) {
        val regionsDialog = ServiceableRegionMapFragment()
        regionsDialog.arguments = bundleOf(
            "location_type" to locationType,
            "bundle_key_serviceable_regions" to Gson().toJson(serviceableRegions)
        )
        parentFragmentManager.beginTransaction().add(android.R.id.content, regionsDialog).addToBackStack(null).commit()
    }

    fun onLocationsUpdated(locations: List<*>) {
        showTripLocations()
        cabsAdapter = null
        viewModel.fetchNearbyCabs("location_changed_via_search_in_confirm_booking", locations.isNotEmpty())
    }

    fun onDropoffLocationSelected() {
        fetchFareDetails("on_drop_location_selected", true)
    }

    // ---- booking ----

    /** The booking button passed its checks and no info alert stands in the way: validate the trip first. */
    override fun onNoBookingInfo() {
        isConfirmRequested = true
        viewModel.validateLocation()
    }

    /** Set while the booking button's validation runs. */
    var isConfirmRequested = false

    /** The trip passed validation: from the booking button it is booked; after a place was geocoded its cabs and fares are fetched again. */
    private fun onTripValidated(valid: Any?) {
        if (isConfirmRequested) {
            isConfirmRequested = false
            ConfirmRideCallback(this, 11).invoke(valid)
        } else {
            showTripLocations()
            fetchFareDetails("on_drop_location_selected", true)
            ConfirmRideCallback(this, 14).invoke(valid)
        }
    }

    /** The trip is valid: book it. */
    fun proceedToConfirm() {
        bookRide(RemoteRequests.cacheHolder.otherContactPerson)
    }

    fun bookRide(otherContactPerson: String?) {
        RemoteRequests.cacheHolder.otherContactPerson = otherContactPerson
        viewModel.setGoogleToken(if (RemoteRequests.cacheHolder.rideLaterTime == null) "ride_now" else "ride_later")
        viewModel.fetchNearbyCabs()
    }

    /**
     * The ride-now booking is placed (the confirm stream carries its id, BookingEventLambda kind 5): the panel searches
     * for its driver (radar and countdown) and asks for the driver while it waits.
     */
    override fun onPermissionDenied(requestCode: Int) {
        viewModel.rideNowBookingId = requestCode
        viewModel.isBookingInProgress = true
        bottomLayoutConfirmBooking.root.hideView()
        siteCabLayoutBinding.rootLayout.showView()
        mainHandler.post(BookingSheetRunnable(this, 1))
        ConfirmRideCallback(this, 4).invoke(true)
    }

    /** A booking for later is confirmed (BookingUiLambda kind 9): the screens before show it. */
    override fun onBookingConfirmed(bookingId: Int, cabDriverStatus: String?) {
        requireActivity().setResult(Activity.RESULT_OK, Intent()
            .putExtra("booking_id", bookingId)
            .putExtra("cab_driver_status", cabDriverStatus)
            .putExtra("bundle_key_ride_type", 2)
            .putExtra("bundle_key_booking_status", "booking_confirmed"))
        finishScreen()
    }

    override fun onUserBlocked() {
        requireActivity().setResult(Activity.RESULT_OK, Intent().putExtra("is_user_blocked", true))
        finishScreen()
    }

    fun checkRideNowStatus() {
        val bookingId = viewModel.rideNowBookingId ?: return
        viewModel.fetchBookingDetails(bookingId)
    }

    fun onRideNowBookingDetails(response: RTRideNowBookingDetailsResponse, isFromTimer: Boolean) {
        when {
            response.isBidAccepted == true -> {
                stopRideNowTimers()
                requireActivity().setResult(Activity.RESULT_OK, Intent()
                    .putExtra("booking_id", response.bookingDetails?.id)
                    .putExtra("cab_driver_status", response.bookingDetails?.cabDriverStatus)
                    .putExtra("bundle_key_ride_type", 1)
                    .putExtra("bundle_key_booking_status", "booking_confirmed"))
                finishScreen()
            }
            response.isUserAppRideNowBookingTimeOut == true || isFromTimer -> {
                stopRideNowTimers()
                onRideNowBookingTimedOut()
            }
        }
    }

    fun stopRideNowTimers() {
        mainHandler.removeCallbacks(rideNowPollRunnable)
        countDownTimer?.cancel()
        countDownTimer = null
    }

    /** The local countdown ran out: the panel goes back to the booking choices. */
    fun resetBookingState() {
        stopRideNowTimers()
        radarAnimator?.cancel()
        radarOverlay?.remove()
        radarOverlay = null
        viewModel.isBookingInProgress = false
        siteCabLayoutBinding.rootLayout.hideView()
        bottomLayoutConfirmBooking.root.showView()
    }

    /** The ride-now booking was cancelled while it searched (BookingCancelFragment): back to the booking choices. */
    override fun onBookingCancelled(bookingResponse: RTBookingResponse?) {
        viewModel.rideNowBookingId = null
        resetBookingState()
    }

    fun onBookingTimeout() {
        viewModel.sendBidBookingTimeout(null)
        onRideNowBookingTimedOut()
    }

    fun onRideNowBookingTimedOut() {
        resetBookingState()
        showErrorMessage(getString(R.string.label_cabs_not_available))
    }

    /** The radar over the pickup while the booking waits for a driver; its start (re)starts the countdown. */
    fun showRadarAnimation() {
        val map = mapFragment?.googleMap ?: return
        val pickup = RemoteRequests.cacheHolder.pickupDetails
        val lat = pickup.latitude?.toDoubleOrNull() ?: return
        val lng = pickup.longitude?.toDoubleOrNull() ?: return
        val radar = LottieAnimationView(requireContext()).apply { setAnimation(R.raw.positive_loading_animation) }
        radarOverlay = map.addGroundOverlay(GroundOverlayOptions().position(LatLng(lat, lng), 500f).image(createBitmapDescriptor(radar)))
        radarAnimator = ValueAnimator.ofInt(0, 100).apply {
            duration = 2000L
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener(AnimatorUpdateHandler(0, radar, this@RTConfirmYourRideFragment))
            addListener(RideAnimatorListener(this@RTConfirmYourRideFragment))
            addPauseListener(ConfirmCallback(this@RTConfirmYourRideFragment))
            start()
        }
    }

    fun createBitmapDescriptor(view: View): BitmapDescriptor {
        val size = resources.getDimensionPixelSize(R.dimen.dimen_12) * 16
        view.measure(View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, size, size)
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return BitmapDescriptorFactory.fromBitmap(bitmap)
    }

    // ---- map ----

    fun zoomToBounds(bounds: LatLngBounds) {
        mapFragment?.googleMap?.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100))
    }

    fun initializeMap() {
        viewModel.isMapInitialized = true
        mapFragment?.mapShown = true
    }

    companion object {
        /** Re-applies the selected cab: its colours, the list position and the booking button. */
        @JvmStatic
        fun refreshCabSelection(viewModel: LocalBookingViewModel, fragment: RTConfirmYourRideFragment) {
            val cab = fragment.cabsAdapter?.rides?.getOrNull(viewModel.selectedCabIndex) as RTLocalBookingCabsDetail?
            // The selected cab type is the booking's (its coupons are listed under it)
            if (cab != null) {
                viewModel.flowId = cab.cabType
                RemoteRequests.cacheHolder.bookingMode = cab.cabType
                viewModel.localBookingCabs = cab
            }
            fragment.updateSelectedCabType(cab?.cabType ?: RemoteRequests.cacheHolder.cabType)
            fragment.cabsAdapter?.notifyDataSetChanged()
            fragment.bindBookingDetail(cab, !viewModel.isBookingInProgress)
            fragment.scrollToSelectedCab()
        }

        /** The outstation return time when none is chosen: a day after the leave time (now when that is unset). */
        @JvmStatic
        fun defaultReturnCalendar(viewModel: LocalBookingViewModel): Calendar {
            val calendar = Calendar.getInstance()
            if (viewModel.leaveYear > 0) {
                calendar.set(viewModel.leaveYear, viewModel.leaveMonth, viewModel.leaveDay, viewModel.leaveHour, viewModel.leaveMinute, 0)
            }
            calendar.add(Calendar.DAY_OF_MONTH, 1)
            return calendar
        }

        /** Opens the cab's details and fare sheet; the cab refresh waits until it closes. */
        @JvmStatic
        fun showElmeVo(
            fragment: RTConfirmYourRideFragment,
            cabType: String?,
            seatCapacity: Int?,
            luggageCapacity: Int?,
            fareRange: String?,
            fareDetails: Any?,
            cabImage: String?
        ) {
            fragment.mainHandler.removeCallbacks(fragment.refreshRunnable)
            showDialogInChildFragment(fragment, RTElmeVoAndFareDetailsBottomSheetDialogFragment().apply {
                arguments = bundleOf(
                    "bundle_key_cab_type" to cabType,
                    "bundle_key_seat_capacity" to (seatCapacity ?: 0),
                    "bundle_key_approximate_fare_range" to fareRange,
                    "bundle_key_fare_description" to fareDetails?.let { it as? String ?: Gson().toJson(it) }
                )
            })
        }
    }
}
