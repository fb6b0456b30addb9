/*
 * Lets the user search for a pickup, stop or drop-off place and then either hands the choice back
 * to the caller or opens the booking screen with it. onCreate inflates the layout and copies the
 * launch extras into the RolloutViewModel through setInitialDetails. It then builds the toolbar,
 * pin icon and list adapter and attaches an observer to each of the view model's LiveData streams.
 * The view model holds all shared state: the field being edited, the caller, coordinates of each
 * point, cab and package choices, and favourites added or deleted during the visit. A selection
 * enters through onPlaceSelected, and alert buttons are routed by tag, and both end in
 * handlePlaceSelected, finishIfNotNeeded or another pass over the view model.
 */
package com.prinorel.sytenor.place_search

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MenuItem
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import bundles.BundleBuilder
import app.booking.ui.BackPressCallback
import app.booking.ui.BookingUiLambda
import app.booking.ui.CallbackDispatcher
import app.ui.clicks.MultiClickListener
import com.prinorel.sytenor.R
import com.prinorel.sytenor.booking.common.RTBookingActivity
import com.prinorel.sytenor.common.RTActivity
import com.prinorel.sytenor.common.RTApplication
import com.prinorel.sytenor.repository.network.responses.RTCabsDetail
import com.prinorel.sytenor.repository.network.responses.RTPlace
import com.prinorel.sytenor.repository.network.responses.RTRentalPackageResponse
import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson
import databinding.NoteBinding
import app.ui.click.ScreenClickListener
import app.ui.click.ServiceableRegionMapFragment as WalletFragment
import app.obdelin.DragAndSearchFragment
import obdelin.DragAndSearchListener
import favourites.AddFavouriteFragment
import app.model.BoxedId
import listeners.FavouriteListener
import listeners.LatLngProvider
import listeners.PlaceSelectionListener
import api.RemoteRequests
import app.ui.lists.FunctionObserver
import app.places.PlaceSearchAdapter
import app.places.PlaceSearchCallback
import app.places.RolloutViewModel
import runnables.IndexedRunnable
import touch.PlaceTouchListener
import app.analytics.AppUtils
import app.analytics.addFragment
import app.analytics.createActivityIntent
import app.analytics.hideKeyboardFromActivity
import app.analytics.isNonEmptyList
import app.analytics.logFirebaseEvent
import app.analytics.mergeCommaSeparated
import app.analytics.parseAmount
import app.analytics.showDialogIfAbsent
import app.analytics.trackActivityClick
import app.analytics.trackGoogleApiCall
import app.analytics.trackActivityScreen as trackScreenView
import app.network.ToolbarBinding
import app.booking.otp.FieldTextWatcher as SearchTextWatcher
import kotlin.Pair
import kotlin.Triple

/**
 * Implements the listener interfaces so that the adapter, fragments and dialogs it creates can
 * call back into it with places, favourite changes, the pickup position and drag-and-search
 * results.
 */
class RTPlaceSearchActivity : RTActivity(), FavouriteListener, LatLngProvider,
    PlaceSelectionListener, DragAndSearchListener {

    /**
     * Assigned in onCreate before any other method reads it, so clearSearchText, getToolbar and
     * updateHintAndAdapter must not run before that point.
     */
    lateinit var placeSearchBinding: NoteBinding
    /**
     * Scoped to this activity, so its state survives configuration changes, and it is created
     * lazily on first access.
     */
    val viewModel: RolloutViewModel by viewModels()
    /**
     * Stays null until updateHintAndAdapter creates it, and later calls reuse it. A place type
     * changed after creation therefore does not reach the adapter's constructor arguments.
     */
    var adapter: PlaceSearchAdapter? = null
    val placeSearchAdapter: PlaceSearchAdapter? get() = adapter

    /**
     * Registered in a property initializer, which runs at construction. This satisfies the rule
     * that launchers be registered before the activity is started. The booking screen launched
     * from handlePlaceSelected reports back through it.
     */
    private val activityResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), CallbackDispatcher(this, 25))

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Tied to this lifecycle owner, so the callback only intercepts back presses while the
        // activity is started.
        onBackPressedDispatcher.addCallback(this, backPressedCallback)
        placeSearchBinding = NoteBinding.inflate(layoutInflater)
        setContentView(placeSearchBinding.root)
        // Passing null makes it read getIntent(). It must run before updateHintAndAdapter, which
        // reads vm.placeType for the title, the pin and the adapter arguments.
        setInitialDetails(null)
        updateHintAndAdapter()
        placeSearchBinding.etSearchAddress.addTextChangedListener(SearchTextWatcher(2, placeSearchBinding, this))
        placeSearchBinding.ivBack.setOnClickListener(MultiClickListener(this, 27))
        placeSearchBinding.rvPlaces.setOnTouchListener(PlaceTouchListener(this, 1))
        placeSearchBinding.button.setOnClickListener(ScreenClickListener(this, 12))
        val viewModel = viewModel
        // Every observer is bound to this lifecycle, so it receives values only while the activity
        // is at least started and is removed on destroy.
        viewModel.loadingState.observe(this, FunctionObserver(20, PlaceSearchCallback(this, 4)))
        viewModel.messageEvent.observe(this, FunctionObserver(20, PlaceSearchCallback(this, 5)))
        viewModel.apiErrorsEvent.observe(this, FunctionObserver(20, PlaceSearchCallback(this, 6)))
        viewModel.completionEvent.observe(this, FunctionObserver(20, PlaceSearchCallback(this, 7)))
        viewModel.getSessionStore().observe(this, FunctionObserver(20, PlaceSearchCallback(this, 8)))
        viewModel.placeSelectedEvents.observe(this, FunctionObserver(20, PlaceSearchCallback(this, 9)))
        viewModel.placeResultEvents.observe(this, FunctionObserver(20, PlaceSearchCallback(this, 10)))
        viewModel.cabRepository.observe(this, FunctionObserver(20, PlaceSearchCallback(this, 11)))
        viewModel.pricingProvider.observe(this, FunctionObserver(20, PlaceSearchCallback(this, 12)))
        viewModel.getNavigationEvents().observe(this, FunctionObserver(20, PlaceSearchCallback(this, 0)))
        // Unlike the others, this handler is given the view model as well as the activity.
        viewModel.placeSelectedEvent.observe(this, FunctionObserver(20, BookingUiLambda(14, viewModel, this)))
        viewModel.checkFareResult.observe(this, FunctionObserver(20, PlaceSearchCallback(this, 1)))
        viewModel.updateResult.observe(this, FunctionObserver(20, PlaceSearchCallback(this, 2)))
        viewModel.alertEvent.observe(this, FunctionObserver(20, PlaceSearchCallback(this, 3)))
        // a place geocoded for the add-favourite dialog (ToolbarBinding kind 4) opens it, else it was not found
        viewModel.selectedPlace.observe(this) { if (!it?.latitude.isNullOrBlank()) doGeoCodingApi(it!!) else if (it != null) viewModel.emitPlaceFailure(it) }
        // Also called again from applyPlaceToField after the edited field changes.
        viewModel.startBackgroundTask()
    }

    /**
     * Declared below onCreate but still initialised at construction, since property initializers
     * run in the constructor, so it exists by the time onCreate registers it.
     */
    private val backPressedCallback = BackPressCallback(this, 18)

    /**
     * Consumes only the toolbar home/up item, after returning any favourite changes through
     * finishWithResult. Every other item goes to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        var handled = false
        if (item.itemId == android.R.id.home) {
            logFirebaseEvent("BACK_FROM_ADDRESS_SELECTION")
            finishWithResult()
            handled = true
        }
        return handled || super.onOptionsItemSelected(item)
    }

    override fun getToolbar(): ToolbarBinding {
        return placeSearchBinding.includeToolbar
    }

    public override fun onResume() {
        super.onResume()
        trackScreenView(this, "AddressSearchScreen")
    }

    /**
     * Sets a result only when favourites changed during the visit; otherwise the caller sees no
     * result data. When the result is set, the added list is serialised even if it is empty.
     * Example: one deleted id and no saved places produce both extras.
     */
    fun finishWithResult() {
        val vm = viewModel
        val deleted = vm.deletedFavouriteIds
        if (deleted.isNotEmpty() || vm.savedPlaces.isNotEmpty()) {
            val result = Intent()
            result.putIntegerArrayListExtra("deleted_favourite_locations", deleted)
            result.putExtra("added_favourite_locations", Gson().toJson(vm.savedPlaces))
            setResult(200, result)
        }
        hideKeyboardFromActivity(this)
        finish()
    }

    /**
     * Any type outside the four named ones, null included, is logged as a favourite. Example: type
     * "google_place", non-blank googlePlaceId, null suburbId and placeType "pickup" skip the early
     * return and go to geocodePlace(place, true).
     */
    override fun onPlaceSelected(place: RTPlace) {
        val type = place.type
        val action = when {
            "prominent_place".equals(type, ignoreCase = true) -> "ProminentAddressSelected"
            "recent_place".equals(type, ignoreCase = true) -> "RecentlyUsedAddressSelected"
            "outstation_place".equals(type, ignoreCase = true) -> "PopularAddressSelected"
            "google_place".equals(type, ignoreCase = true) -> "GoogleSearchAddressSelected"
            else -> "FavouriteAddressSelected"
        }
        trackActivityClick(this, "AddressSearchScreen", action)
        hideKeyboardFromActivity(this)
        val vm = viewModel
        // Stored whatever field is being edited. The alert handlers later reuse it as "the last
        // place picked" in applyPlaceToField and handleCallerFlow.
        vm.dropoffPlace = place
        // A drop-off pick outside an in-progress or upcoming booking is only emitted, without
        // geocoding or validation here.
        if ("dropoff".equals(vm.placeType, ignoreCase = true)) {
            if (!"in_progress_or_upcoming_booking".equals(vm.bookingStatus, ignoreCase = true)) {
                vm.placeSelectedEvent.value = place
                return
            }
        }
        val placeId = place.googlePlaceId
        // A Google result without a suburb is resolved first; anything else is validated against
        // the current field straight away.
        if (placeId != null && !placeId.isBlank() && place.suburbId == null) {
            vm.geocodePlace(place, true)
        } else {
            vm.validateLocation(vm.placeType, place)
        }
    }

    /**
     * A place without a favourite id is only tracked and nothing is deleted.
     */
    override fun deleteFavouriteLocation(place: RTPlace) {
        trackActivityClick(this, "AddressSearchScreen", "DeleteFavourite")
        hideKeyboardFromActivity(this)
        val favouriteId = place.favouritePlaceId
        if (favouriteId != null) {
            viewModel.deleteFavourite(favouriteId.toInt())
        }
    }

    /**
     * Setting the text also fires the search text watcher. The adapter filter is then reset with
     * an empty constraint so the full list shows again.
     */
    fun clearSearchText() {
        placeSearchBinding.etSearchAddress.setText("")
        val adapter = adapter
        if (adapter != null) {
            with(adapter) {
                filter.filter("")
                notifyDataSetChanged()
            }
        }
    }

    /**
     * When the drag-the-pin fragment is on top, its own view model decides; otherwise this
     * screen's editBlocked does. When the flag is true the screen closes with code 0, which is
     * Activity.RESULT_CANCELED.
     */
    fun finishIfNotNeeded() {
        val fragment = AppUtils.getVisibleFragment()
        val hasData = if (fragment != null && fragment is DragAndSearchFragment) {
            fragment.viewModel.closeOnAlert
        } else {
            viewModel.editBlocked
        }
        if (hasData) {
            setResult(0)
            finish()
        }
    }

    /**
     * Takes the given intent or falls back to the launch intent. Any exception is caught and
     * reported, so fields assigned before the failure keep their new values.
     */
    fun setInitialDetails(intent: Intent?) {
        try {
            val data = intent ?: getIntent()
            if (data != null) {
                val extras = data.extras
                if (extras != null) {
                    val vm = viewModel
                    vm.bookingStatus = extras.getString("bundle_key_called_from")
                    vm.placeType = extras.getString("location_type")
                    vm.isActive = extras.getBoolean("is_outstation", false)
                    // getInt yields 0 when the key is absent.
                    vm.selectedIndex = extras.getInt("city_id")
                    extras.getString("request_code")
                    vm.pickupLat = extras.getString("selected_pickup_latitude")
                    vm.pickupLong = extras.getString("selected_pickup_longitude")
                    vm.lastSearchQuery = extras.getString("selected_pickup_address")
                    vm.stopLat = extras.getString("selected_stop_latitude")
                    vm.stopLong = extras.getString("selected_stop_longitude")
                    vm.customerNotes = extras.getString("selected_stop_address")
                    vm.dropoffLat = extras.getString("selected_drop_off_latitude")
                    vm.dropoffLong = extras.getString("selected_drop_off_longitude")
                    vm.extraLine = extras.getString("selected_drop_off_address")
                    // Defaults to true. handlePlaceSelected reads this flag to choose between
                    // returning a result and opening the booking screen.
                    vm.isReady = extras.getBoolean("bundle_key_need_to_set_result", true)
                    vm.bookingId = extras.getInt("booking_id")

                    // Gson returns null for a null JSON string, so an absent extra leaves the cab
                    // null rather than failing.
                    vm.selectedCab = Gson().fromJson(extras.getString("bundle_key_current_cab", null), RTCabsDetail::class.java) as RTCabsDetail?
                    vm.selectedCabExtra = Gson().fromJson(extras.getString("bundle_key_current_outstation_cab", null), RTCabsDetail::class.java) as RTCabsDetail?
                    vm.bookingId2 = extras.getString("selected_booking_type")
                    vm.rentalPackage = Gson().fromJson(extras.getString("bundle_key_selected_rental_package", null), RTRentalPackageResponse::class.java) as RTRentalPackageResponse?
                    vm.pendingCount = extras.getInt("bundle_key_selected_rental_package_id")

                    // A place supplied at launch is emitted as if it had been picked on the map
                    // and resolved by geocoding.
                    val place = Gson().fromJson(extras.getString("bundle_key_selected_place"), RTPlace::class.java) as RTPlace?
                    if (place != null) {
                        vm.placeSelectedEvents.value = Triple(place, "google_map", "geocoding")
                    }
                    // With locations already chosen, the flow ends at once with no place: it
                    // finishes when isReady is true, or it opens the booking screen.
                    if (extras.getBoolean("bundle_key_are_locations_already_selected")) {
                        handlePlaceSelected(null, null, null)
                    }
                }
            }
        } catch (e: Exception) {
            val msg = "setInitialDetails: caught exception: ${e.message}"
            RTApplication.instance.showExceptionMessage(tag, msg, e)
        }
    }

    /**
     * Has two paths. With both coordinates present, it opens the add-favourite fragment, using the
     * merged name and description as the label. Otherwise it resolves the Google place id by a
     * geocoding request. A missing URL or any exception reports the place as failed.
     */
    fun doGeoCodingApi(place: RTPlace) {
        if (!place.latitude.isNullOrBlank() &&
            !place.longitude.isNullOrBlank()
        ) {
            val queryArgs: Array<Pair<String, Any?>> = arrayOf(
                Pair("favourite_location", mergeCommaSeparated(place.placeName, place.description)),
                Pair("cab_type", null),
                Pair("latitude", place.latitude),
                Pair("longitude", place.longitude),
                Pair("address_fetched_from", place.addressFetchedFrom)
            )
            val fragment = AddFavouriteFragment().apply { arguments = BundleBuilder.build(queryArgs) }
            supportFragmentManager.addFragment(fragment, AddFavouriteFragment::class.java.simpleName)
        } else {
            val vm = viewModel
            try {
                val googleCreds = vm.syncRepository.getSyncData()?.googleCredentials
                var apiKey = googleCreds?.getUserAppGeocodingAddFavouriteInPlaceSearchAndroid()
                // Falls back to the key bundled in resources when sync data has none or only a
                // blank one.
                if (apiKey == null || apiKey.isBlank()) {
                    apiKey = vm.application.getString(R.string.Google_maps_other_server_API_key)
                }
                val url = AppUtils.buildGeocodeUrlForPlaceId(apiKey, place.googlePlaceId)
                if (url != null) {
                    trackGoogleApiCall("Change Location", "Place Search", "Google Geocoding")
                    RemoteRequests.fetchByUrl(url, ToolbarBinding(4, vm, place))
                } else {
                    vm.emitPlaceFailure(place)
                }
            } catch (e: Exception) {
                val msg = "doGeoCodingApi: Caught exception: ${e.message}"
                RTApplication.instance.showExceptionMessage(vm.tag, msg, e)
                vm.emitPlaceFailure(place)
            }
        }
    }

    override fun onAddFavouriteSelected(place: RTPlace) {
        trackActivityClick(this, "AddressSearchScreen", "AddFavoriteSelected")
        hideKeyboardFromActivity(this)
        // The runnable gets this activity and the place and runs on the main thread 400 ms after
        // the keyboard is hidden.
        Handler(Looper.getMainLooper()).postDelayed(IndexedRunnable(25, this, place), 400L)
    }

    /**
     * Removes the adapter's selected entry, if any, and inserts a rebuilt entry for the saved
     * favourite at position 1. A favourites header is added at position 0 first when none exists.
     */
    override fun updateFavouriteLocation(favouriteLocation: RTPlace) {
        val adapter = adapter
        if (adapter != null) {
            val selected = adapter.selectedPlace
            if (selected != null) adapter.allPlaces.remove(selected)
            val updatedPlace = RTPlace(
                null, null, "", "", favouriteLocation.nickName, null,
                favouriteLocation.latitude, favouriteLocation.longitude, null,
                favouriteLocation.suburbId, null, favouriteLocation.area,
                favouriteLocation.nickName, favouriteLocation.id.toString(), null
            )
            // The section header must exist before the place can go right below it
            val recentHeaders = adapter.allPlaces.filter { it is BoxedId && it.value == R.string.label_favourites }
            if (recentHeaders.isNonEmptyList()) {
                adapter.allPlaces.add(1, updatedPlace)
            } else {
                // Example: an empty list becomes [header, place]; a list [header, a, b] becomes
                // [header, place, a, b].
                adapter.allPlaces.add(0, BoxedId(R.string.label_favourites))
                adapter.allPlaces.add(1, updatedPlace)
            }
            // Called after the list edits so the display shows the new order.
            adapter.refreshDisplay()
        }
    }

    /**
     * Matches placeType exactly and case-sensitively, unlike the ignoreCase checks elsewhere.
     * Example: "Pickup" falls to the else branch, which leaves the toolbar untouched and clears
     * the icon, since a null drawable is set.
     */
    fun updateHintAndAdapter() {
        val context = this
        var drawable: Drawable? = null
        val iconRes = when (viewModel.placeType) {
            "pickup" -> {
                setupToolbar(getString(R.string.pick_up_location), true)
                R.drawable.ic_rt_green_pin
            }
            "stop" -> {
                setupToolbar(getString(R.string.stop_location), true)
                R.drawable.ic_rt_stop_pin
            }
            "dropoff" -> {
                setupToolbar(getString(R.string.drop_location), true)
                R.drawable.ic_rt_red_pin
            }
            else -> null
        }
        if (iconRes != null) {
            drawable = ContextCompat.getDrawable(context, iconRes)
        }
        placeSearchBinding.ivIcon.setImageDrawable(drawable)
        // Builds the adapter only once and keeps it across later calls, such as those from
        // applyPlaceToField.
        if (adapter == null) {
            val vm = viewModel
            adapter = PlaceSearchAdapter(ArrayList(), context, context, vm.placeType, true, vm.isActive, vm.placesApiKey)
            with(placeSearchBinding.rvPlaces) {
                setNestedScrollingEnabled(false)
                // Orientation 1 is the vertical constant, and the layout is not reversed.
                setLayoutManager(LinearLayoutManager(this.context, 1, false))
                setAdapter(this@RTPlaceSearchActivity.adapter)
            }
        }
    }

    /**
     * Reads the stored pickup coordinate strings. A null or unparseable value becomes 0.0.
     * Example: "12.97" and null give LatLng(12.97, 0.0).
     */
    override fun getCurrentLatLng(): LatLng {
        val vm = viewModel
        val lat = parseAmount(vm.pickupLat)
        val lng = parseAmount(vm.pickupLong)
        return LatLng(lat?.toDouble() ?: 0.0, lng?.toDouble() ?: 0.0)
    }

    /**
     * Serialises the regions to JSON for the dialog arguments. Gson turns a null list into the
     * text "null".
     */
    fun showServiceableRegions(regions: List<*>?) {
        val dialog = WalletFragment()
        val queryArgs: Array<Pair<String, Any?>> = arrayOf(
            Pair("location_type", viewModel.placeType),
            Pair("bundle_key_serviceable_regions", Gson().toJson(regions))
        )
        dialog.arguments = BundleBuilder.build(queryArgs)
        showDialogIfAbsent(this, dialog)
    }

    /**
     * Makes the given place the new pickup and clears every stop and drop-off value. It then
     * switches editing to locationType, refreshes the title and icon, clears the search and
     * reloads. Example: a place picked while editing pickup becomes the pickup, and the screen
     * moves on to the drop-off field.
     */
    fun applyPlaceToField(vm: RolloutViewModel, locationType: String?, place: RTPlace?, cityId: Int?) {
        vm.pickupPlace = place
        vm.pickupLat = place?.latitude
        // Reads the pickupPlace just assigned, so it holds the same value as place.
        vm.pickupLong = vm.pickupPlace?.longitude
        vm.lastSearchQuery = vm.pickupPlace?.placeName
        vm.stopLat = null
        vm.stopLong = null
        vm.customerNotes = null
        vm.dropoffLat = null
        vm.dropoffLong = null
        vm.extraLine = null
        vm.placeType = locationType
        vm.selectedIndex = cityId
        updateHintAndAdapter()
        clearSearchText()
        vm.startBackgroundTask()
    }

    /**
     * Ends the flow in one of three ways. A successful drop-off update returns RESULT_OK (-1) with
     * its message. Any other case with isReady returns the full selection. Otherwise the booking
     * screen opens with the current cab and package state. A null place is serialised as "null".
     */
    fun handlePlaceSelected(
        place: RTPlace?,
        selectionMethod: String?,
        addressFetchedFrom: String?,
        isFromDrag: Boolean = false,
        dropLocationUpdateResult: Pair<Boolean, String>? = null
    ) {
        val vm = viewModel
        // When the update pair is present but its first value is false, control falls through to
        // the full-result branch as long as isReady is true.
        if (vm.isReady && dropLocationUpdateResult != null && dropLocationUpdateResult.first) {
            val result = Intent().apply { putExtra("bundle_key_is_drop_location_updated", dropLocationUpdateResult.second) }
            setResult(-1, result)
            finish()
        } else if (vm.isReady) {
            val result = Intent()
            result.putExtra("search_place", Gson().toJson(place))
            result.putExtra("place_selection_method", selectionMethod)
            result.putExtra("address_fetched_from", addressFetchedFrom)
            result.putExtra("is_location_from_drag", isFromDrag)
            result.putExtra("location_type", vm.placeType)
            result.putExtra("convert_to_outstation", vm.isRoundTrip)
            result.putExtra("should_show_relevant_cab", vm.isInstant)
            // Favourite changes are attached only when there are any, unlike finishWithResult,
            // which always sends the added list once it sets a result.
            if (vm.savedPlaces.isNotEmpty()) {
                result.putExtra("added_favourite_locations", Gson().toJson(vm.savedPlaces))
            }
            if (vm.deletedFavouriteIds.isNotEmpty()) {
                result.putIntegerArrayListExtra("deleted_favourite_locations", vm.deletedFavouriteIds)
            }
            if (vm.pickupPlace != null) {
                result.putExtra("pickup_search_place", Gson().toJson(vm.pickupPlace))
            }
            setResult(-1, result)
            finish()
        } else {
            val launchIntent = createActivityIntent(this, RTBookingActivity::class.java, BundleBuilder.build(
                arrayOf<Pair<String, Any?>>(
                    Pair("location_type", vm.placeType),
                    Pair("search_place", Gson().toJson(place)),
                    Pair("place_selection_method", selectionMethod),
                    Pair("address_fetched_from", addressFetchedFrom),
                    Pair("is_location_from_drag", isFromDrag),
                    Pair("bundle_key_current_cab", Gson().toJson(vm.selectedCab)),
                    Pair("bundle_key_current_outstation_cab", Gson().toJson(vm.selectedCabExtra)),
                    Pair("selected_booking_type", vm.bookingId2),
                    Pair("bundle_key_selected_rental_package", Gson().toJson(vm.rentalPackage)),
                    Pair("bundle_key_selected_rental_package_id", vm.pendingCount),
                    Pair("pickup_search_place", Gson().toJson(vm.pickupPlace))
                )
            ), null)
            // The result of the booking screen returns through the launcher registered at
            // construction.
            activityResultLauncher.launch(launchIntent)
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0

        fun getScreenName(): String {
            // Gives the analytics screen label from the fragment on top, so alert clicks from the
            // drag-the-pin screen are logged under their own name.
            return if (AppUtils.getVisibleFragment() is DragAndSearchFragment) "DragAndSearchScreen" else "AddressSearchScreen"
        }

        /**
         * Swaps the outstation cab in as the current cab and takes the booking type from its
         * packageTypeSlug, which is null when there is no outstation cab. It clears isReady, so
         * the next handlePlaceSelected opens the booking screen. The type is also written to the
         * cacheHolder on RemoteRequests, outside this view model.
         */
        fun setOutstationBookingType(vm: RolloutViewModel, locationType: String?) {
            vm.selectedCab = vm.selectedCabExtra
            vm.bookingId2 = vm.selectedCab?.packageTypeSlug
            vm.isReady = false
            vm.placeType = locationType
            RemoteRequests.cacheHolder.selectedBookingType = "outstation_package"
        }
    }

    override fun onAlertPositive(alertTag: String) {
        // The superclass handles the tag first, and tags not listed below do nothing more here.
        super.onAlertPositive(alertTag)
        when (alertTag) {
            "alert_key_invalid_drop_location_place_search" -> {
                trackActivityClick(this, "AddressSearchScreen", "PositiveButtonInvalidDropLocationPlaceSearch")
                val vm = viewModel
                // Acts only while the pickup is being edited: the place just picked becomes the
                // pickup, the pickup zone is used as the city, and editing moves to drop-off.
                if ("pickup".equals(vm.placeType, ignoreCase = true)) {
                    applyPlaceToField(vm, "dropoff", vm.dropoffPlace, vm.pickupZoneId)
                }
            }
            "alert_key_invalid_drop_location_for_auto_place_search", "alert_key_invalid_stop_location_for_auto_place_search" -> {}
            "alert_key_drop_off_outside_city_limit" -> {
                trackActivityClick(this, getScreenName(), "PositiveButtonDropOffOutsideCityLimit")
                finishIfNotNeeded()
            }
            "alert_key_drop_off_and_pickup_are_same" -> {
                trackActivityClick(this, getScreenName(), "PositiveButtonDropOffAndPickupAreSame")
                finishIfNotNeeded()
            }
            "alert_key_invalid_stop_location_place_search" -> {
                trackActivityClick(this, "AddressSearchScreen", "PositiveButtonInvalidStopLocationPlaceSearch")
                val vm = viewModel
                if ("pickup".equals(vm.placeType, ignoreCase = true)) {
                    applyPlaceToField(vm, "stop", vm.dropoffPlace, vm.pickupZoneId)
                }
            }
            "alert_key_update_drop_location_confirmation" -> {
                trackActivityClick(this, "AddressSearchScreen", "PositiveButtonDropLocationAndFareConfirmation")
                val vm = viewModel
                // Confirms the drop-off change with the last picked place.
                vm.updateDropLocation(null, vm.dropoffPlace)
            }
            "alert_key_drop_off_same_as_current_drop_off_location" -> {
                trackActivityClick(this, getScreenName(), "PositiveButtonDropOffSameAsCurrentDropOff")
                finishIfNotNeeded()
            }
            "alert_key_drop_off_service_unavailable" -> {
                trackActivityClick(this, getScreenName(), "PositiveButtonDropOffServiceUnavailable")
                finishIfNotNeeded()
            }
            "alert_key_drop_location_edit_limit_exceeded" -> {
                trackActivityClick(this, getScreenName(), "PositiveButtonDropLocationEditLimitExceeded")
                finishIfNotNeeded()
            }
            "alert_key_booking_not_eligible_for_location" -> {
                trackActivityClick(this, getScreenName(), "PositiveButtonBookingNotEligible")
                finishIfNotNeeded()
            }
            "alert_key_driver_has_pre_assign_booking" -> {
                trackActivityClick(this, getScreenName(), "PositiveButtonDriverHasPreAssignBooking")
                finishIfNotNeeded()
            }
            "alert_key_driver_has_last_stop_requested" -> {
                trackActivityClick(this, getScreenName(), "PositiveButtonDriverHasLastStopRequested")
                finishIfNotNeeded()
            }
            "alert_key_booking_has_stop_location" -> {
                trackActivityClick(this, getScreenName(), "PositiveButtonBookingHasStopLocation")
                finishIfNotNeeded()
            }
        }
    }

    /**
     * alertTag may be null, and a null tag matches no branch.
     */
    override fun onAlertNegative(alertTag: String?) {
        super.onAlertNegative(alertTag)
        when (alertTag) {
            "alert_key_invalid_drop_location_for_auto_place_search" -> {
                trackActivityClick(this, "AddressSearchScreen", "NegativeButtonInvalidDropLocationForAutoPlaceSearch")
                // Set before handlePlaceSelected, which copies isInstant into the
                // "should_show_relevant_cab" extra.
                viewModel.isInstant = true
                handlePlaceSelected(null, null, null)
            }
            "alert_key_invalid_stop_location_for_auto_place_search" -> {
                trackActivityClick(this, "AddressSearchScreen", "NegativeButtonStopLocationForAutoPlaceSearch")
                viewModel.isInstant = true
                handlePlaceSelected(null, null, null)
            }
            "alert_key_invalid_drop_location_place_search" -> {
                trackActivityClick(this, "AddressSearchScreen", "NegativeButtonInvalidDropLocationPlaceSearch")
                // Negative on an invalid drop or stop turns the booking into the outstation flow
                // for the caller.
                handleCallerFlow()
            }
            "alert_key_invalid_stop_location_place_search" -> {
                trackActivityClick(this, "AddressSearchScreen", "NegativeButtonInvalidStopLocationPlaceSearch")
                handleCallerFlow()
            }
            "alert_key_update_drop_location_confirmation" -> {
                trackActivityClick(this, "AddressSearchScreen", "NegativeButtonDropLocationAndFareConfirmation")
            }
        }
    }

    /**
     * Adjusts the view model for the calling screen and then hands over the last picked place.
     * From "book_your_ride", a stop field becomes drop-off and the outstation cab takes over. From
     * "confirm_your_ride", round trip is switched on. Other callers change nothing before the
     * hand-over. Example: "book_your_ride" with "stop" becomes "dropoff", then isReady turns
     * false.
     */
    fun handleCallerFlow() {
        val vm = viewModel
        val calledFrom = vm.bookingStatus
        when {
            "book_your_ride".equals(calledFrom, ignoreCase = true) -> {
                if ("stop".equals(vm.placeType, ignoreCase = true)) {
                    vm.placeType = "dropoff"
                }
                // The picked place replaces the pickup, and stop data is cleared, mirroring
                // applyPlaceToField but keeping the drop-off values.
                if ("pickup".equals(vm.placeType, ignoreCase = true)) {
                    vm.pickupPlace = vm.dropoffPlace
                    vm.pickupLat = vm.pickupPlace?.latitude
                    vm.pickupLong = vm.pickupPlace?.longitude
                    vm.lastSearchQuery = vm.pickupPlace?.placeName
                    vm.stopLat = null
                    vm.stopLong = null
                    vm.customerNotes = null
                }
                setOutstationBookingType(vm, vm.placeType)
            }
            "confirm_your_ride".equals(vm.bookingStatus, ignoreCase = true) -> {
                if ("pickup".equals(vm.placeType, ignoreCase = true)) {
                    vm.pickupPlace = vm.dropoffPlace
                    vm.pickupLat = vm.pickupPlace?.latitude
                    vm.pickupLong = vm.pickupPlace?.longitude
                    vm.lastSearchQuery = vm.pickupPlace?.placeName
                    vm.stopLat = null
                    vm.stopLong = null
                    vm.customerNotes = null
                } else {
                    vm.placeType = "dropoff"
                }
                // The isReady flag is not changed on this branch, unlike the book_your_ride
                // branch.
                vm.isRoundTrip = true
                RemoteRequests.cacheHolder.selectedBookingType = "outstation_package"
            }
        }
        // Requires dropoffPlace to be set, which onPlaceSelected does for every pick; a null value
        // throws here.
        vm.handleSelectedPlace(vm.dropoffPlace!!)
    }
}

// The drag-the-pin screen's view model keeps the same flag as this screen's (editBlocked)
private val app.obdelin.DragAndSearchViewModel.closeOnAlert: Boolean get() = editBlocked
