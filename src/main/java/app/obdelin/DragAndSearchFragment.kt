/*
 * Lets the user pick a location by typing a search, whose results show in a RecyclerView, or by
 * panning a map whose camera centre becomes the candidate point. onCreate copies the launch
 * arguments into DragAndSearchViewModel. onCreateView checks that every required view exists,
 * builds the binding and adds an RTMapFragment child. onViewCreated wires click listeners, the
 * bottom sheet and the LiveData observers. After that, the map callbacks (onMapReady,
 * onCameraMoveStarted, onCameraIdle) drive geocoding through the view model and redraw the
 * special-polygon panel through updateSpecialPolygon, coordinated by view-model flags such as
 * specialPolygonRefreshNeeded, isMapMoving, pendingSearchCameraMove and movingToCurrentLocation.
 * Results and dismissal are handed back to the host, which is cast to RTPlaceSearchActivity.
 */
package app.obdelin

import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.booking.ui.ClickActionHandler
import app.booking3.BaseDialogFragment
import bundles.BundleBuilder
import app.model.BoxedId as SectionHeader
import callbacks.RTMapReadyCallback
import callbacks.RTOnMapCameraIdleCallback
import callbacks.RTOnMapCameraMoveStartedCallback
import listeners.FavouriteListener
import listeners.LatLngProvider
import listeners.PlaceSelectionListener
import obdelin.DragAndSearchListener as ObdeLinListener
import com.google.android.gms.maps.GoogleMap
import app.ui.lists.FunctionObserver
import app.place.db.RecentPlacesDao
import app.places.PlaceSearchAdapter
import app.booking.PolygonAddressAdapter as SpecialAddressAdapter
import app.booking.PolygonAddressCallback
import util.text.TextHelpers
import app.ui.click.ServiceableRegionMapFragment as WalletFragment
import app.analytics.AppUtils
import app.booking.callbacks.NearbyCabsBaseFragment
import app.analytics.hideGroup
import app.analytics.hideKeyboardFromFragment
import app.analytics.hideView
import app.analytics.isNonEmptyList as isNotNullOrEmpty
import app.analytics.isPickupStop
import app.analytics.toBooleanOrFalse as isTrue
import app.analytics.makeInvisible
import app.analytics.showDialogInChildFragment
import app.analytics.showGroup
import app.analytics.showView
import app.analytics.trackFragmentClick
import app.analytics.trackFragmentScreen as trackScreenView
import app.booking.otp.FieldTextWatcher as SearchTextWatcher
import app.obdelin.ObdeLinButtonListener as ClickAction
import app.obdelin.MultiActionClickListener as IconClickAction
import app.obdelin.ObdeLinResultHandler as ObservableValue
import app.obdelin.PlaceSelectionHandler as AlertEventReceiver
import app.obdelin.LocationLookupCallback as GeocodeCallback
import app.obdelin.MapPaddingLayoutListener as BottomSheetLayoutListener
import com.prinorel.sytenor.R
import com.prinorel.sytenor.booking.custom_ui.RTMapFragment
import com.prinorel.sytenor.common.RTApplication
import com.prinorel.sytenor.place_search.RTPlaceSearchActivity
import com.prinorel.sytenor.repository.network.responses.RTPlace
import com.prinorel.sytenor.repository.network.responses.RTSpecialPolygonDetails
import com.prinorel.sytenor.widgets.RTElevatedConstraintLayout
import com.prinorel.sytenor.widgets.RTMaterialButton
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class DragAndSearchFragment : BaseDialogFragment(), FavouriteListener, LatLngProvider, PlaceSelectionListener, ObdeLinListener, RTMapReadyCallback, RTOnMapCameraIdleCallback, RTOnMapCameraMoveStartedCallback, PolygonAddressCallback {

    /**
     * Set only in onCreateView once every required view is found. Almost every other method
     * dereferences it with !!, so they must run after a successful onCreateView.
     */
    var binding: RecentPlacesDao? = null
    /**
     * Behaviour of the special-polygon panel root, created in onViewCreated. It starts hidden and
     * not draggable, so only code moves it: showMapView and onCameraIdle expand it, and
     * collapseSearch hides it again.
     */
    var bottomSheetBehavior: BottomSheetBehavior<*>? = null
    /**
     * The host context cast in onAttach. It stays null if that cast fails, and then the methods
     * that hand results to the activity skip the hand-off, though most of them still dismiss.
     */
    var listener: ObdeLinListener? = null
    /**
     * Taken from the child map fragment in onMapReady. Its camera target is read in onCameraIdle
     * and its zoom is read elsewhere, falling back to 16f while it is null.
     */
    var map: GoogleMap? = null
    /**
     * Null until onMapReady finds the child fragment in map_container. Until then every camera
     * animation call here is skipped through the null checks.
     */
    var mapFragment: RTMapFragment? = null
    var placeSearchAdapter: PlaceSearchAdapter? = null

    /**
     * Fragment-scoped view model that holds all selection state and the flags shared between the
     * map callbacks, the alert handlers and the search callbacks.
     */
    val viewModel: DragAndSearchViewModel by viewModels()

    /**
     * Expects the hosting context to implement ObdeLinListener. A failed cast is only logged, not
     * rethrown, so the fragment still attaches with a null listener.
     */
    override fun onAttach(context: Context) {
        val logTag = logTag
        super.onAttach(context)
        try {
            listener = context as ObdeLinListener
        } catch (classCastException: ClassCastException) {
            TextHelpers.logError("onAttach: ClassCastException: ", classCastException.message.toString(), "message", logTag)
        } catch (e: Exception) {
            TextHelpers.logError("onAttach: Exception: ", e.message.toString(), "message", logTag)
        }
    }

    /**
     * Hides the soft keyboard, using the search list as the anchor view. This needs binding, so it
     * relies on the view having been created.
     */
    override fun onCancel(dialog: DialogInterface) {
        val searchBinding = this.binding!!
        hideKeyboardFromFragment(this, searchBinding.rvSearchPlaces as RecyclerView)
    }

    /**
     * Without arguments nothing is copied and every view-model field keeps its default. getInt
     * returns 0 for an absent key, so bookingId and cityId then read 0.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        val arguments = this.arguments
        if (arguments != null) {
            val dragAndSearchViewModel = viewModel
            dragAndSearchViewModel.bookingId = arguments.getInt("booking_id")
            dragAndSearchViewModel.sourceScreen = arguments.getString("bundle_key_called_from")
            dragAndSearchViewModel.locationType = arguments.getString("location_type")
            dragAndSearchViewModel.isOutstation = arguments.getBoolean("is_outstation", false)
            dragAndSearchViewModel.cityId = arguments.getInt("city_id")
            arguments.getString("request_code")
            dragAndSearchViewModel.selectedLatitude = arguments.getString("selected_latitude")
            dragAndSearchViewModel.selectedLongitude = arguments.getString("selected_longitude")
            dragAndSearchViewModel.pickupLatitude = arguments.getString("selected_pickup_latitude")
            dragAndSearchViewModel.pickupLongitude = arguments.getString("selected_pickup_longitude")
            dragAndSearchViewModel.stopLatitude = arguments.getString("selected_stop_latitude")
            dragAndSearchViewModel.stopLongitude = arguments.getString("selected_stop_longitude")
            dragAndSearchViewModel.dropLatitude = arguments.getString("selected_drop_off_latitude")
            dragAndSearchViewModel.dropLongitude = arguments.getString("selected_drop_off_longitude")
            // Keeps a copy of the drop-off coordinates as they arrived, before later selections
            // overwrite dropLatitude and dropLongitude.
            dragAndSearchViewModel.initialDropOffLatitude = dragAndSearchViewModel.dropLatitude
            dragAndSearchViewModel.initialDropOffLongitude = dragAndSearchViewModel.dropLongitude
            dragAndSearchViewModel.addressText = arguments.getString("selected_address")
            // The TypeToken keeps the generic element type, so Gson builds a mutable list of
            // RTPlace rather than raw maps.
            dragAndSearchViewModel.favouritePlaces = Gson().fromJson(arguments.getString("favourite_places"), object : TypeToken<MutableList<RTPlace>>() {}.type)
            dragAndSearchViewModel.specialPolygonDetails = Gson().fromJson(arguments.getString("special_polygon_details"), RTSpecialPolygonDetails::class.java)
            // The first panel refresh is requested only when polygon details were supplied. Later,
            // onCameraMoveStarted or useCurrentLocation can raise the flag again.
            dragAndSearchViewModel.specialPolygonRefreshNeeded = dragAndSearchViewModel.specialPolygonDetails != null
            // Example: selected_latitude "" or missing gives true. onMapReady makes the same blank
            // check and then centres on the device location instead of the given point.
            dragAndSearchViewModel.movingToCurrentLocation = dragAndSearchViewModel.selectedLatitude.isNullOrBlank() || dragAndSearchViewModel.selectedLongitude.isNullOrBlank()
        }
    }

    /**
     * Binds the views by hand. missingId is updated before each lookup, so when a lookup returns
     * null the thrown exception names the first view not found. For example, if iv_clear is
     * absent, the chain stops there and the message names iv_clear.
     */
    override fun onCreateView(inflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View? {
        val inflate = inflater.inflate(R.layout.fragment_booking_drag_and_search, viewGroup, false)
        var missingId = R.id.btn_current_location
        if (ViewBindings.findChildViewById<ConstraintLayout>(inflate, R.id.btn_current_location) != null) {
            missingId = R.id.et_search_address
            val clearableAutoCompleteTextView = ViewBindings.findChildViewById<EditText>(inflate, R.id.et_search_address)
            if (clearableAutoCompleteTextView != null) {
                missingId = R.id.group_search_location
                val group = ViewBindings.findChildViewById<Group>(inflate, R.id.group_search_location)
                if (group != null) {
                    missingId = R.id.ib_current_location
                    val imageButton = ViewBindings.findChildViewById<ImageButton>(inflate, R.id.ib_current_location)
                    if (imageButton != null) {
                        missingId = R.id.iv_clear
                        val imageView = ViewBindings.findChildViewById<ImageView>(inflate, R.id.iv_clear)
                        if (imageView != null) {
                            missingId = R.id.iv_current_position
                            val imageView2 = ViewBindings.findChildViewById<ImageView>(inflate, R.id.iv_current_position)
                            if (imageView2 != null) {
                                missingId = R.id.iv_back_arrow
                                val imageView3 = ViewBindings.findChildViewById<ImageView>(inflate, R.id.iv_back_arrow)
                                if (imageView3 != null) {
                                    missingId = R.id.iv_drag_pin
                                    val imageView4 = ViewBindings.findChildViewById<ImageView>(inflate, R.id.iv_drag_pin)
                                    if (imageView4 != null) {
                                        missingId = R.id.map_container
                                        if (ViewBindings.findChildViewById<FragmentContainerView>(inflate, R.id.map_container) != null) {
                                            missingId = R.id.rv_search_places
                                            val recyclerView = ViewBindings.findChildViewById<RecyclerView>(inflate, R.id.rv_search_places)
                                            if (recyclerView != null) {
                                                missingId = R.id.special_polygon_bottom_sheet_fragment
                                                val specialPolygonView = ViewBindings.findChildViewById<View>(inflate, R.id.special_polygon_bottom_sheet_fragment)
                                                if (specialPolygonView != null) {
                                                    // The nested panel layout gets its own binding,
                                                    // built from the panel root view by
                                                    // RecentPlacesDao.bindPanel.
                                                    val specialPolygonBinding = RecentPlacesDao.bindPanel(specialPolygonView)
                                                    missingId = R.id.tv_select_location_hint
                                                    val textView = ViewBindings.findChildViewById<TextView>(inflate, R.id.tv_select_location_hint)
                                                    if (textView != null) {
                                                        missingId = R.id.tv_pickup_location_name
                                                        // tv_pickup_location_name and view_dim_layer are
                                                        // only checked for presence here. They are not
                                                        // stored in the binding.
                                                        if (ViewBindings.findChildViewById<TextView>(inflate, R.id.tv_pickup_location_name) != null) {
                                                            missingId = R.id.view_dim_layer
                                                            if (ViewBindings.findChildViewById<View>(inflate, R.id.view_dim_layer) != null) {
                                                                // The cast means the layout root must be a
                                                                // RelativeLayout, or a ClassCastException is thrown
                                                                // here.
                                                                binding = RecentPlacesDao(inflate as RelativeLayout, clearableAutoCompleteTextView, group, imageButton, imageView, imageView2, imageView3, imageView4, recyclerView, specialPolygonBinding, textView)
                                                                // The map is added only when the container holds no
                                                                // fragment. A restored child fragment manager
                                                                // already has one, and adding again would stack a
                                                                // second map.
                                                                if (childFragmentManager.findFragmentById(R.id.map_container) == null) {
                                                                    childFragmentManager.beginTransaction().add(R.id.map_container, RTMapFragment()).commit()
                                                                }
                                                                val searchBinding = this.binding!!
                                                                return searchBinding.root as RelativeLayout
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached whenever any lookup in the chain above returns null.
        throw NullPointerException("Missing required view with ID: " + inflate.resources.getResourceName(missingId))
    }

    /**
     * Merges the favourites added during this dialog into the activity's view model and its
     * visible list, then lets the dialog finish dismissing.
     */
    override fun onDismiss(dialog: DialogInterface) {
        val obdeLinListener = this.listener
        if (obdeLinListener != null) {
            val addedFavourites = viewModel.addedFavouritePlaces
            // Assumes the listener is an RTPlaceSearchActivity. Any other implementation makes
            // this cast throw.
            val placeSearchActivity = obdeLinListener as RTPlaceSearchActivity
            if (isNotNullOrEmpty(addedFavourites)) {
                if (addedFavourites != null) {
                    placeSearchActivity.viewModel.favouritePlaces.addAll(addedFavourites)
                }
                val searchAdapter = placeSearchActivity.placeSearchAdapter
                if (searchAdapter != null) {
                    // Each added favourite is copied into a new RTPlace whose placeName is taken
                    // from its description. addressFetchedFrom is left null.
                    val favouriteRows = ArrayList<RTPlace>()
                    addedFavourites!!.forEachIndexed { _, place ->
                        favouriteRows.add(
                            RTPlace(
                                placeName = place.description,
                                latitude = place.latitude,
                                longitude = place.longitude,
                                cityId = place.cityId,
                                addressFetchedFrom = null,
                                nickName = place.nickName,
                                description = place.description,
                                id = place.id
                            )
                        )
                    }
                    // New favourites go right below the favourites header, which is added when missing.
                    val headers = ArrayList<Any>()
                    // Collects the header items whose value equals the constant used below. The
                    // list is non-empty only if that header is already in the adapter.
                    for (item in searchAdapter.displayItems) {
                        if (item is SectionHeader && item.value == 2131951998) {
                            headers.add(item)
                        }
                    }
                    // Example: with items [header, A, B] and new favourites F1 and F2, the result
                    // is [header, F1, F2, A, B]. Without the header, [X, Y] becomes [header, F1,
                    // F2, X, Y]. Inserting at index 1 therefore assumes that an existing header
                    // sits at position 0.
                    if (isNotNullOrEmpty(headers)) {
                        searchAdapter.displayItems.addAll(1, favouriteRows)
                    } else {
                        searchAdapter.displayItems.add(0, SectionHeader(2131951998))
                        searchAdapter.displayItems.addAll(1, favouriteRows)
                    }
                    // A full refresh is used because rows were inserted at arbitrary positions.
                    searchAdapter.notifyDataSetChanged()
                }
            }
        }
        super.onDismiss(dialog)
    }

    override fun onResume() {
        super.onResume()
        // Records the screen view on every resume, not only on first display.
        trackScreenView(this, "DragAndSearchScreen")
    }

    /**
     * Sets up the view once per view creation: marker icons chosen by location type, the search
     * adapter, the bottom sheet, the click handlers and one observer for each view-model event
     * stream.
     */
    override fun onViewCreated(view: View, bundle: Bundle?) {
        val drawable: Drawable?
        val drawable2: Drawable?

        val searchBinding: RecentPlacesDao = this.binding!!
        val locationName = this.viewModel.locationType
        var searchMarkerRes: Int? = null
        var pinMarkerRes: Int? = null
        // Only "pickup", "dropoff" and "stop" pick icons. Any other location type leaves both ids
        // null, so both images are cleared to no drawable.
        if (locationName == "pickup") {
            searchMarkerRes = 2131231350
            pinMarkerRes = 2131231407
        } else if (locationName == "dropoff") {
            searchMarkerRes = 2131231352
            pinMarkerRes = 2131231408
        } else if (locationName == "stop") {
            searchMarkerRes = 2131231351
            pinMarkerRes = 2131231410
        }
        if (searchMarkerRes != null) {
            drawable = ContextCompat.getDrawable(this.requireAppContext(), searchMarkerRes)
        } else {
            drawable = null
        }
        (searchBinding.ivSearchMarker as ImageView).setImageDrawable(drawable)
        if (pinMarkerRes != null) {
            drawable2 = ContextCompat.getDrawable(this.requireAppContext(), pinMarkerRes)
        } else {
            drawable2 = null
        }
        (searchBinding.ivCurrentPosition as ImageView).setImageDrawable(drawable2)
        val dragAndSearchViewModel = this.viewModel
        // The adapter starts with an empty list. The fragment itself is passed twice as a listener
        // argument, along with the location type, the outstation flag and the screen name.
        this.placeSearchAdapter = PlaceSearchAdapter(arrayListOf(), this, this, dragAndSearchViewModel.locationType, false, dragAndSearchViewModel.isOutstation, "DragAndSearchScreen")
        val listBinding: RecentPlacesDao = this.binding!!
        val recyclerView = listBinding.rvSearchPlaces as RecyclerView
        val context = recyclerView.context
        recyclerView.setLayoutManager(LinearLayoutManager(context))
        recyclerView.setAdapter(this.placeSearchAdapter)
        // The panel can't be dragged and starts hidden, so only the code paths that set its state
        // ever show it.
        val from = BottomSheetBehavior.from(getSpecialPolygonBinding().root as RTElevatedConstraintLayout)
        from.isDraggable = false
        from.setState(BottomSheetBehavior.STATE_HIDDEN)
        this.bottomSheetBehavior = from
        val viewsBinding: RecentPlacesDao = this.binding!!
        (viewsBinding.etSearchAddress as EditText).addTextChangedListener(SearchTextWatcher(3, viewsBinding, this))
        val iconClickAction = IconClickAction(this, 0)
        (viewsBinding.ivBackArrow as ImageView).setOnClickListener(iconClickAction)
        // Hides the keyboard as soon as the list is touched. Returning false leaves the touch
        // unconsumed, so the RecyclerView still scrolls.
        val touchListener = View.OnTouchListener { touched, _ -> hideKeyboardFromFragment(this, touched); false }
        (viewsBinding.rvSearchPlaces as RecyclerView).setOnTouchListener(touchListener)
        val clickActionHandler = ClickActionHandler(this, viewsBinding, 18, false)
        (viewsBinding.ivClear as ImageView).setOnClickListener(clickActionHandler)
        // ClickAction instances differ only by their integer code (0, 1, 2), which selects the
        // action run for each button.
        val currentLocationClick = ClickAction(this, 0)
        (viewsBinding.ibCurrentLocation as ImageButton).setOnClickListener(currentLocationClick)
        val specialBinding = viewsBinding.specialPolygonBinding as RecentPlacesDao
        (specialBinding.ivCurrentPosition as ImageView).setOnClickListener(ClickAction(this, 1))
        (specialBinding.etSearchAddress as RTMaterialButton).setOnClickListener(ClickAction(this, 2))
        val searchViewModel = this.viewModel
        // Every observer uses viewLifecycleOwner, so it is removed when the view is destroyed and
        // registered again on the next onViewCreated. Each ObservableValue gets a distinct index
        // to select its handler.
        searchViewModel.loadingState.observe(viewLifecycleOwner, FunctionObserver(22, ObservableValue(this, 2)))
        searchViewModel.messageEvent.observe(viewLifecycleOwner, FunctionObserver(22, ObservableValue(this, 3)))
        searchViewModel.apiErrorsEvent.observe(viewLifecycleOwner, FunctionObserver(22, ObservableValue(this, 4)))
        searchViewModel.completionEvent.observe(viewLifecycleOwner, FunctionObserver(22, ObservableValue(this, 5)))
        searchViewModel.errorEvent.observe(viewLifecycleOwner, FunctionObserver(22, AlertEventReceiver(searchViewModel, this, 0)))
        searchViewModel.resultEvent.observe(viewLifecycleOwner, FunctionObserver(22, ObservableValue(this, 6)))
        searchViewModel.getNavigationEvent().observe(viewLifecycleOwner, FunctionObserver(22, ObservableValue(this, 7)))
        searchViewModel.mapEvent.observe(viewLifecycleOwner, FunctionObserver(22, AlertEventReceiver(searchViewModel, this, 1)))
        searchViewModel.checkFareResult.observe(viewLifecycleOwner, FunctionObserver(22, ObservableValue(this, 8)))
        searchViewModel.updateResult.observe(viewLifecycleOwner, FunctionObserver(22, ObservableValue(this, 0)))
        searchViewModel.alertEvent.observe(viewLifecycleOwner, FunctionObserver(22, ObservableValue(this, 1)))
    }

    /**
     * Sets isFromSearch and pendingSearchCameraMove before branching. The camera idle that follows
     * a search pick then takes the early branch in onCameraIdle instead of treating the new centre
     * as a dragged point.
     */
    override fun onPlaceSelected(place: RTPlace) {
        trackFragmentClick(this, "DragAndSearchScreen", "PlaceSelected")
        val searchBinding = this.binding!!
        hideKeyboardFromFragment(this, searchBinding.rvSearchPlaces as RecyclerView)
        val dragAndSearchViewModel = this.viewModel
        try {
            val placeId: String? = place.googlePlaceId
            val typeOfPlace: String? = place.type
            dragAndSearchViewModel.isFromSearch = true
            dragAndSearchViewModel.pendingSearchCameraMove = true
            // Type matching ignores case, so "Recent_Place" also matches. Those places keep their
            // stored coordinates, and the type is passed as both source arguments.
            if ("prominent_place".equals(typeOfPlace, ignoreCase = true) || "recent_place".equals(typeOfPlace, ignoreCase = true)) {
                dragAndSearchViewModel.updateDropLocation(place, typeOfPlace, typeOfPlace)
                return
            }
            // A null or blank place id skips geocoding. Such a place is sent with "google_place"
            // and "outstation_places" as its source pair.
            if (placeId == null || placeId.isBlank()) {
                dragAndSearchViewModel.updateDropLocation(place, "google_place", "outstation_places")
                return
            }
            // Only places with a non-blank place id reach geocodePlace.
            dragAndSearchViewModel.geocodePlace(place)
        } catch (e: Exception) {
            val message = "handleSelectedPlace: Caught exception: " + e.message
            RTApplication.getInstance().crashlytics?.recordException(e)
            Log.e(dragAndSearchViewModel.logTag, message)
        }
    }

    /**
     * Handles a positive button tap from the alert identified by its key. Unknown keys do nothing.
     */
    override fun onAlertPositive(str: String) {
        when (str) {
            "alert_key_invalid_stop_location_drag_and_search" -> {
                trackFragmentClick(this, "DragAndSearchScreen", "PositiveButtonInvalidStopLocation")
                val obdeLinListener = this.listener
                if (obdeLinListener != null) {
                    val selectedPlace = viewModel.place
                    val cityId = viewModel.cityId
                    val placeSearchActivity = obdeLinListener as RTPlaceSearchActivity
                    val activityViewModel = placeSearchActivity.viewModel
                    // The stop is filled in only when the activity's selected type is "pickup"
                    // (case ignored). The dialog is dismissed either way.
                    if ("pickup".equals(activityViewModel.selectedLocationType, ignoreCase = true)) {
                        placeSearchActivity.applyPlaceToField(activityViewModel, "stop", selectedPlace, cityId)
                    }
                }
                dismiss()
            }
            "alert_key_invalid_drop_location_drag_and_search" -> {
                trackFragmentClick(this, "DragAndSearchScreen", "PositiveButtonInvalidDropLocation")
                val obdeLinListener = this.listener
                if (obdeLinListener != null) {
                    val selectedPlace = viewModel.place
                    val cityId = viewModel.cityId
                    val placeSearchActivity = obdeLinListener as RTPlaceSearchActivity
                    val activityViewModel = placeSearchActivity.viewModel
                    // Same rule as the stop case, but the place goes into the "dropoff" field.
                    if ("pickup".equals(activityViewModel.selectedLocationType, ignoreCase = true)) {
                        placeSearchActivity.applyPlaceToField(activityViewModel, "dropoff", selectedPlace, cityId)
                    }
                }
                dismiss()
            }
            "alert_key_update_drop_location_confirmation_in_drag" -> {
                trackFragmentClick(this, "DragAndSearchScreen", "PositiveButtonDropLocationAndFareConfirmation")
                val dragAndSearchViewModel = viewModel
                // When sync data asks for address components and the chosen favourite had no city
                // id, the place is reverse-geocoded first through confirmDropLocation. A favourite
                // with a city id clears the flag and updates directly, as does the case where sync
                // data is null or doesn't ask.
                val syncResponse = dragAndSearchViewModel.syncRepository.getSyncData()
                if (syncResponse != null && syncResponse.needToFetchAddressComponents) {
                    if (!viewModel.favouriteHasCityId) {
                        confirmDropLocation()
                        return
                    }
                    viewModel.favouriteHasCityId = false
                }
                dragAndSearchViewModel.updateDropLocation(dragAndSearchViewModel.extra, dragAndSearchViewModel.place)
            }
        }
    }

    /**
     * Every key records its own click event. The invalid stop and invalid drop keys then share one
     * fallback keyed on sourceScreen.
     */
    override fun onAlertNegative(str: String) {
        val dragAndSearchViewModel = viewModel
        when (str) {
            "alert_key_invalid_stop_location_drag_and_search" -> {
                trackFragmentClick(this, "DragAndSearchScreen", "NegativeButtonInvalidStopLocation")
                onAlertNegativeLocation(dragAndSearchViewModel)
            }
            "alert_key_invalid_drop_location_drag_and_search" -> {
                trackFragmentClick(this, "DragAndSearchScreen", "NegativeButtonInvalidDropLocation")
                onAlertNegativeLocation(dragAndSearchViewModel)
            }
            "alert_key_update_drop_location_confirmation_in_drag" -> {
                trackFragmentClick(this, "DragAndSearchScreen", "NegativeButtonDropLocationAndFareConfirmation")
            }
            "alert_key_invalid_stop_location_for_auto_drag_and_search" -> {
                trackFragmentClick(this, "DragAndSearchScreen", "NegativeButtonInvalidStopLocationForAuto")
                // Passes a null place and sets only the stop flag, which marks
                // invalidAutoLocationDismissed on the activity's view model.
                selectPlaceWithDefaults(null, null, null, pickup = false, dropoff = false, stop = true, extras = null)
            }
            "alert_key_invalid_drop_location_for_auto_drag_and_search" -> {
                trackFragmentClick(this, "DragAndSearchScreen", "NegativeButtonInvalidDropLocationForAuto")
                selectPlaceWithDefaults(null, null, null, pickup = false, dropoff = false, stop = true, extras = null)
            }
        }
    }

    /**
     * At most one flag is acted on, checked in the order pickup, dropoff, stop. The fourth
     * argument to handlePlaceSelected is true only for the source "google_map". The dialog is
     * dismissed even when the listener is null.
     */
    fun selectPlaceWithDefaults(
        place: RTPlace?, source: String?, addressSource: String?,
        pickup: Boolean = false, dropoff: Boolean = false, stop: Boolean = false,
        extras: Pair<Boolean, String>? = null
    ) {
        val obdeLinListener = this.listener
        if (obdeLinListener != null) {
            val placeSearchActivity = obdeLinListener as RTPlaceSearchActivity
            val activityViewModel = placeSearchActivity.viewModel
            if (pickup) {
                RTPlaceSearchActivity.setOutstationBookingType(activityViewModel, "dropoff")
            } else if (dropoff) {
                activityViewModel.invalidLocationDismissed = true
            } else if (stop) {
                activityViewModel.invalidAutoLocationDismissed = true
            }
            placeSearchActivity.handlePlaceSelected(place, source, addressSource, "google_map".equals(source, ignoreCase = true), extras)
        }
        dismiss()
    }

    /**
     * Only "book_your_ride" and "confirm_your_ride" (case ignored) are handled. For any other
     * source screen nothing happens and the dialog stays open.
     */
    fun onAlertNegativeLocation(dragAndSearchViewModel: DragAndSearchViewModel) {
        if ("book_your_ride".equals(dragAndSearchViewModel.sourceScreen, ignoreCase = true)) {
            selectPlaceWithDefaults(dragAndSearchViewModel.place, dragAndSearchViewModel.source, dragAndSearchViewModel.extra, pickup = true)
        } else if ("confirm_your_ride".equals(dragAndSearchViewModel.sourceScreen, ignoreCase = true)) {
            selectPlaceWithDefaults(dragAndSearchViewModel.place, dragAndSearchViewModel.source, dragAndSearchViewModel.extra, pickup = false, dropoff = true)
        }
    }

    /**
     * Re-runs reverse geocoding on the chosen place, with pendingValidation and the analytics name
     * set first. A missing or non-numeric coordinate becomes 0.0, so "12.9x" yields 0.0. place
     * itself must be non-null or the !! throws.
     */
    fun confirmDropLocation() {
        val dragAndSearchViewModel = this.viewModel
        val selectedPlace = dragAndSearchViewModel.place
        val latitude = selectedPlace?.latitude?.toDoubleOrNull() ?: 0.0
        val selectedPlace2 = dragAndSearchViewModel.place
        val longitude = selectedPlace2?.longitude?.toDoubleOrNull() ?: 0.0
        dragAndSearchViewModel.pendingValidation = true
        dragAndSearchViewModel.analyticsScreenName = "Confirm Location"
        dragAndSearchViewModel.geocodeLatLng(latitude, longitude, dragAndSearchViewModel.place!!, false)
    }

    /**
     * Returns the pickup point. A missing or unparsable coordinate is replaced by 0.0, so with no
     * pickup at all the result is (0.0, 0.0).
     */
    override fun getCurrentLatLng(): LatLng {
        val dragAndSearchViewModel = this.viewModel
        val latitude = dragAndSearchViewModel.pickupLatitude?.toDoubleOrNull() ?: 0.0
        val longitude = dragAndSearchViewModel.pickupLongitude?.toDoubleOrNull() ?: 0.0
        return LatLng(latitude, longitude)
    }

    /**
     * Both strings must be non-null and non-blank, otherwise nothing moves. The camera keeps the
     * map fragment's current zoom level, and isFromSearch is cleared first.
     */
    fun moveMapToCoordinates(str: String?, str2: String?) {
        if (str != null && !str.isBlank() && str2 != null && !str2.isBlank()) {
            this.viewModel.isFromSearch = false
            val rTMapFragment = this.mapFragment
            if (rTMapFragment != null) {
                rTMapFragment.animateCamera(str, str2, rTMapFragment.zoomLevel)
            }
        }
    }

    /**
     * Stores the point as strings, marks the source as a map pick and disables the panel's confirm
     * button until an address is applied.
     */
    fun onMapLocationSelected(dragAndSearchViewModel: DragAndSearchViewModel, latLng: LatLng) {
        dragAndSearchViewModel.selectedLatitude = latLng.latitude.toString()
        dragAndSearchViewModel.selectedLongitude = latLng.longitude.toString()
        dragAndSearchViewModel.extra = "geocoding"
        dragAndSearchViewModel.source = "google_map"
        val rTPlace = RTPlace(
            latitude = dragAndSearchViewModel.selectedLatitude,
            longitude = dragAndSearchViewModel.selectedLongitude
        )
        ((this.binding!!.specialPolygonBinding as RecentPlacesDao).etSearchAddress as RTMaterialButton).setEnabled(false)
        val currentViewModel = this.viewModel
        val str = currentViewModel.addressText
        // A preset address, such as selected_address from the arguments, is used once as both
        // title and address. For example, "Main St" becomes Pair("Main St", "Main St"). It is then
        // cleared, so the next settle reverse-geocodes.
        if (str != null && !str.isBlank()) {
            val selectedAddress = currentViewModel.addressText
            val pair = Pair(selectedAddress, selectedAddress)
            currentViewModel.applyGeocodeResult(pair, rTPlace, false)
            currentViewModel.addressText = null
        } else {
            // Unparsable coordinates fall back to 0.0 before they are handed to GeocodeCallback.
            val latitude = currentViewModel.selectedLatitude?.toDoubleOrNull() ?: 0.0
            val longitude = currentViewModel.selectedLongitude?.toDoubleOrNull() ?: 0.0
            // Reverse geocoding runs off the main thread.
            val geocodeCallback = GeocodeCallback(rTPlace, currentViewModel, latitude, longitude)
            // onRetry runs on a new plain Thread, which receives the place, the view model and the
            // parsed coordinates.
            Thread(geocodeCallback::onRetry).start()
        }
        // The panel is redrawn only when a refresh was requested, by a gesture drag, by
        // useCurrentLocation or by polygon details in the arguments.
        if (dragAndSearchViewModel.specialPolygonRefreshNeeded) {
            updateSpecialPolygon(dragAndSearchViewModel)
        }
    }

    /**
     * Stores the child map and shows the position controls. If the map is still null, nothing else
     * happens. Otherwise the camera goes to the given point, or to the device location when that
     * point is blank.
     */
    override fun onMapReady() {
        val fragmentById = childFragmentManager.findFragmentById(R.id.map_container) as RTMapFragment?
        mapFragment = fragmentById
        map = fragmentById?.googleMap

        val searchBinding: RecentPlacesDao = this.binding!!
        showView(searchBinding.ivCurrentPosition as ImageView)
        showView(searchBinding.ibCurrentLocation as ImageButton)
        if (this.map != null) {
            val rTMapFragment = this.mapFragment
            if (rTMapFragment != null) {
                RTMapFragment.showMapSafely(rTMapFragment)
            }
            val dragAndSearchViewModel = this.viewModel
            val obdeLinLatitude = dragAndSearchViewModel.selectedLatitude
            val obdeLinLongitude = dragAndSearchViewModel.selectedLongitude
            if (obdeLinLatitude == null || obdeLinLatitude.isBlank() || obdeLinLongitude == null || obdeLinLongitude.isBlank()) {
                useCurrentLocation()
            } else {
                val rTMapFragment2 = this.mapFragment
                // Animating to the given point ends in onCameraIdle, which then treats that centre
                // like any other settled position.
                rTMapFragment2?.animateCamera(dragAndSearchViewModel.selectedLatitude, dragAndSearchViewModel.selectedLongitude, rTMapFragment2.zoomLevel)
                dragAndSearchViewModel.extra = "geocoding"
                dragAndSearchViewModel.source = "google_map"
            }
            // The layout listener is attached only while the fragment is still added, since the
            // panel binding is read through binding!!.
            if (this.isAdded) {
                val layoutBinding: RecentPlacesDao = this.binding!!
                val specialPolygonBinding: RecentPlacesDao = getSpecialPolygonBinding()
                val viewTreeObserver = (specialPolygonBinding.groupSearchLocation as RTElevatedConstraintLayout).viewTreeObserver
                viewTreeObserver?.addOnGlobalLayoutListener(BottomSheetLayoutListener(specialPolygonBinding, layoutBinding, this))
            }
        }
    }

    override fun deleteFavouriteLocation(place: RTPlace) {
    }

    /**
     * Checks exactly the entry whose coordinates equal the tapped ones (exact Double equality) and
     * unchecks the rest. isMapMoving makes the next onCameraIdle expand and refresh the panel
     * instead of resolving the centre again.
     */
    override fun onSpecialAddressSelected(latitude: Double?, longitude: Double?) {
        trackFragmentClick(this, "DragAndSearchScreen", "SpecialPolygonAddressSelected")
        viewModel.specialPolygonDetails?.specialPolygonAddressDetails?.forEach { specialAddress ->
            val selected = specialAddress.latitude == latitude && specialAddress.longitude == longitude
            specialAddress.isChecked = selected
            if (selected) {
                // Keeps the current zoom, or uses 16f when there is no map camera yet.
                val defaultZoom = map?.cameraPosition?.zoom ?: 16f
                viewModel.isMapMoving = true
                mapFragment?.animateCamera(specialAddress.latitude.toString(), specialAddress.longitude.toString(), defaultZoom)
            }
        }
    }

    /**
     * Centres on the last known device location at the fragment's zoom. The flags make the next
     * onCameraIdle swap the button icon and redraw the panel.
     */
    fun useCurrentLocation() {
        val location = RTApplication.getInstance().locationManager.lastLocation
        val rTMapFragment = this.mapFragment
        if (rTMapFragment != null) {
            RTMapFragment.showMapSafely(rTMapFragment)
            rTMapFragment.animateCamera(location?.latitude.toString(), location?.longitude.toString(), rTMapFragment.zoomLevel)
        }
        val dragAndSearchViewModel = this.viewModel
        dragAndSearchViewModel.extra = "geocoding"
        dragAndSearchViewModel.source = "google_map"
        dragAndSearchViewModel.movingToCurrentLocation = true
        dragAndSearchViewModel.specialPolygonRefreshNeeded = true
    }

    /**
     * Loading state shown while the map is dragged. The address is cleared, the confirm button is
     * dimmed to 0.2 alpha and disabled, and the favourite button is disabled.
     */
    fun showLocationLoading() {
        val specialPolygonBinding: RecentPlacesDao = getSpecialPolygonBinding()
        hideGroup(specialPolygonBinding.ivBackArrow as Group)
        showView(specialPolygonBinding.tvSelectLocationHint as View)
        val locationAddress = specialPolygonBinding.rvSearchPlaces as TextView
        locationAddress.makeInvisible()
        locationAddress.setText(null as CharSequence?)
        showView(specialPolygonBinding.ivSearchMarker as TextView)
        val confirmButton = specialPolygonBinding.etSearchAddress as RTMaterialButton
        confirmButton.setAlpha(0.2f)
        confirmButton.setEnabled(false)
        (specialPolygonBinding.ivCurrentPosition as ImageView).setEnabled(false)
    }

    /**
     * Restores the plain search layout: the panel's first group and the main search group are
     * shown, and the polygon group is hidden.
     */
    fun showSearchLocationHint(specialPolygonBinding: RecentPlacesDao) {
        showGroup(specialPolygonBinding.ibCurrentLocation as Group)
        showGroup(binding!!.groupSearchLocation as Group)
        showView(binding!!.tvSelectLocationHint as TextView)
        hideGroup(specialPolygonBinding.ivBackArrow as Group)
    }

    /**
     * Decides what the new camera centre means, in this order: a settle after a special-address
     * tap, a settle after a search pick, a pickup-type point inside the special polygon, an exact
     * favourite, a favourite area covering the point, and otherwise a plain map pick.
     */
    override fun onCameraIdle() {
        val latLng: LatLng? = map?.cameraPosition?.target
        val searchBinding = this.binding!!
        val currentLocationButton = searchBinding.ibCurrentLocation as ImageButton
        showView(currentLocationButton)
        val dragAndSearchViewModel = this.viewModel
        if (dragAndSearchViewModel.movingToCurrentLocation) {
            // The icon is swapped only when this settle ends a move to the current location. The
            // flag is then cleared for every later idle.
            currentLocationButton.setImageResource(2131231362)
        }
        dragAndSearchViewModel.movingToCurrentLocation = false
        val rTMapFragment = this.mapFragment
        // This branch also needs mapFragment. If mapFragment is null, isMapMoving stays set and
        // the idle falls through to the checks below.
        if (rTMapFragment != null && viewModel.isMapMoving) {
            viewModel.isMapMoving = false
            this.bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
            updateSpecialPolygon(viewModel)
            return
        }
        if (latLng != null) {
            val longitude = latLng.longitude
            val latitude = latLng.latitude
            val currentViewModel = this.viewModel
            // Every settle resets favouriteHasCityId. updateFavouriteLocation sets it again only
            // for a favourite that has a city id.
            currentViewModel.favouriteHasCityId = false
            if (currentViewModel.pendingSearchCameraMove) {
                currentViewModel.pendingSearchCameraMove = false
                this.bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
                updateSpecialPolygon(viewModel)
                return
            }
            val specialPolygonDetails = currentViewModel.specialPolygonDetails
            if (specialPolygonDetails != null) {
                val polygon = specialPolygonDetails.specialPolygons
                if (polygon != null) {
                    // The polygon test runs only when mapFragment exists. Otherwise the expression
                    // yields null, which is passed to isTrue.
                    if (isPickupStop(AppUtils.parseStopType(currentViewModel.locationType))
                        && (if (this.mapFragment != null) RTMapFragment.isPointInPolygon(latLng, polygon) else null).isTrue()
                    ) {
                        onMapLocationSelected(currentViewModel, latLng)
                        return
                    }
                }
            }

            // Both lookups use the same favourites list. The first result is used when the point
            // matches a favourite, the second when it lies in an area around one.
            val (isFav, favPlace) = NearbyCabsBaseFragment.findFavouriteLocation(latLng, currentViewModel.favouritePlaces)
            val (isAreaCovered, coveringPlace) = NearbyCabsBaseFragment.findFavouriteAreaCovering(latLng, currentViewModel.favouritePlaces)

            if (isFav) {
                // The title comes from nickName and the address from description. The address
                // falls back to "" when there is no favourite.
                val titleAndAddress: Pair<String?, String?>? =
                    if (favPlace != null) Pair(favPlace.nickName, favPlace.description) else null
                currentViewModel.selectedLatitude = latitude.toString()
                currentViewModel.selectedLongitude = longitude.toString()
                val recentPlace = RTPlace(
                    latitude = latitude.toString(),
                    longitude = longitude.toString(),
                    description = titleAndAddress?.second ?: ""
                )
                currentViewModel.applyGeocodeResult(titleAndAddress, recentPlace, true)
                currentViewModel.extra = "favourite"
                currentViewModel.source = "favourite_place"
                currentViewModel.addressText = null
                if (currentViewModel.specialPolygonRefreshNeeded) {
                    updateSpecialPolygon(currentViewModel)
                }
            } else if (isAreaCovered) {
                if (coveringPlace != null) {
                    val zoom = map?.cameraPosition?.zoom ?: 16f
                    // Moves the camera onto the covering favourite. That move ends in another
                    // camera idle, which runs this method again for the new point.
                    this.mapFragment?.animateCamera(coveringPlace.latitude, coveringPlace.longitude, zoom)
                }
            } else {
                onMapLocationSelected(currentViewModel, latLng)
            }
        }
    }

    /**
     * Clears the refresh flag first, so each request redraws at most once. If the selected
     * coordinates can't be parsed they become 0.0, so a point at (0.0, 0.0) is tested instead.
     */
    fun updateSpecialPolygon(dragAndSearchViewModel: DragAndSearchViewModel) {
        val latitude = dragAndSearchViewModel.selectedLatitude?.toDoubleOrNull() ?: 0.0
        val longitude = dragAndSearchViewModel.selectedLongitude?.toDoubleOrNull() ?: 0.0
        val latLng = LatLng(latitude, longitude)
        val specialPolygonBinding = getSpecialPolygonBinding()
        val currentViewModel = this.viewModel
        currentViewModel.specialPolygonRefreshNeeded = false
        val specialPolygonDetails = currentViewModel.specialPolygonDetails
        if (specialPolygonDetails != null) {
            val stopType = AppUtils.parseStopType(currentViewModel.locationType)
            // Needs a pickup-type stop plus both the polygon and its address list. If any is
            // missing, the panel falls back to the search hint.
            if (isPickupStop(stopType) && specialPolygonDetails.specialPolygons != null && specialPolygonDetails.specialPolygonAddressDetails != null) {
                val rTMapFragment = this.mapFragment
                if (rTMapFragment != null) {
                    if (RTMapFragment.isPointInPolygon(latLng, specialPolygonDetails.specialPolygons)) {
                        rTMapFragment.drawSpecialPolygon(specialPolygonDetails.specialPolygons, specialPolygonDetails.specialPolygonAddressDetails, currentViewModel.locationType)
                        // The nearest address becomes the only checked entry, compared by exact
                        // equality. The camera animates to it at the current zoom, or 16f.
                        val nearest = RTMapFragment.nearestPolygonPoint(latLng, specialPolygonDetails.specialPolygonAddressDetails)
                        specialPolygonDetails.specialPolygonAddressDetails.forEach { address ->
                            val selected = address.latitude == nearest.latitude && address.longitude == nearest.longitude
                            address.isChecked = selected
                            if (selected) {
                                val zoom = map?.cameraPosition?.zoom ?: 16f
                                rTMapFragment.animateCamera(address.latitude.toString(), address.longitude.toString(), zoom)
                            }
                        }
                        val addresses = specialPolygonDetails.specialPolygonAddressDetails
                        if (addresses != null) {
                            val rvSpecialAddress = this.getSpecialPolygonBinding().ivClear as RecyclerView
                            rvSpecialAddress.isNestedScrollingEnabled = false
                            rvSpecialAddress.setLayoutManager(LinearLayoutManager(rvSpecialAddress.context, LinearLayoutManager.VERTICAL, false))
                            // A new adapter is built on each refresh, with this fragment passed as
                            // the PolygonAddressCallback argument.
                            rvSpecialAddress.adapter = SpecialAddressAdapter(addresses, this)
                        }
                        (specialPolygonBinding.specialPolygonBinding as TextView).text = specialPolygonDetails.name
                        hideGroup(specialPolygonBinding.ibCurrentLocation as Group)
                        hideGroup(this.binding!!.groupSearchLocation as Group)
                        // Swaps the panel from its search group to its polygon group and
                        // re-enables the confirm button at full opacity, undoing
                        // showLocationLoading.
                        showGroup(specialPolygonBinding.ivBackArrow as Group)
                        val buttonBinding = getSpecialPolygonBinding()
                        hideView(buttonBinding.ivSearchMarker as TextView)
                        val confirmButton = buttonBinding.etSearchAddress as RTMaterialButton
                        confirmButton.setEnabled(true)
                        confirmButton.setAlpha(1f)
                    } else {
                        // Outside the polygon, every address is unchecked, so the address list
                        // shows no stale selection.
                        specialPolygonDetails.specialPolygonAddressDetails.forEach {
                            it.isChecked = false
                        }
                        showSearchLocationHint(specialPolygonBinding)
                    }
                    return
                }
                showSearchLocationHint(specialPolygonBinding)
                return
            }
            showSearchLocationHint(specialPolygonBinding)
            return
        }
        showSearchLocationHint(specialPolygonBinding)
    }

    /**
     * Serialises the region list into the child fragment's arguments. A null list becomes the JSON
     * text "null". The fragment is added on the back stack, so Back removes it before this dialog.
     */
    fun showServiceableRegions(serviceableRegions: List<*>?) {
        val regionsDialog = WalletFragment()
        regionsDialog.arguments = BundleBuilder.build(
            Pair("location_type", viewModel.locationType),
            Pair("bundle_key_serviceable_regions", Gson().toJson(serviceableRegions))
        )
        childFragmentManager.beginTransaction().add(R.id.drag_and_search_root, regionsDialog).addToBackStack(null).commit()
    }

    /**
     * Throws if binding is null, because of the !!, or if the nested binding isn't a
     * RecentPlacesDao.
     */
    fun getSpecialPolygonBinding(): RecentPlacesDao {
        return this.binding!!.specialPolygonBinding as RecentPlacesDao
    }

    /**
     * Leaves the result list for the map: the list is hidden, the location button shown, the panel
     * expanded, any pending panel refresh run, and the keyboard hidden.
     */
    fun showMapView() {
        val searchBinding = this.binding!!
        val rvSearchPlaces = searchBinding.rvSearchPlaces as RecyclerView
        hideView(rvSearchPlaces)
        showView(searchBinding.ibCurrentLocation as ImageButton)
        this.bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
        val dragAndSearchViewModel = viewModel
        if (dragAndSearchViewModel.specialPolygonRefreshNeeded) {
            updateSpecialPolygon(dragAndSearchViewModel)
        }
        hideKeyboardFromFragment(this, rvSearchPlaces)
    }

    /** Back to the map when the search text is cleared and nothing is listed. */
    fun resetSearchView() = showMapView()

    /**
     * Reverses showMapView: the list is shown, the location button hidden and the panel hidden.
     * The caller defaults to this fragment.
     */
    fun collapseSearch(fragment: DragAndSearchFragment = this) {
        val searchBinding = fragment.binding!!
        showView(searchBinding.rvSearchPlaces as RecyclerView)
        hideView(searchBinding.ibCurrentLocation as ImageButton)
        fragment.bottomSheetBehavior?.setState(BottomSheetBehavior.STATE_HIDDEN)
    }

    /**
     * Only state 1 with no refresh pending shows the loading state. The flag it sets means one
     * drag shows loading once, even if several move starts arrive before the idle.
     */
    override fun onCameraMoveStarted(state: Int) {
        if (state == 1 && !viewModel.specialPolygonRefreshNeeded) {
            viewModel.specialPolygonRefreshNeeded = true
            showLocationLoading()
        }
        val searchBinding = this.binding!!
        val currentLocationButton = searchBinding.ibCurrentLocation as ImageButton
        // On every move start the location button is hidden and given the other icon. onCameraIdle
        // shows the button again.
        hideView(currentLocationButton)
        currentLocationButton.setImageResource(2131231361)
    }

    fun onSearchDismissed() {
        val fragment: DragAndSearchFragment = this
        // The keyboard is hidden before dismissing, using the result list as the anchor view.
        hideKeyboardFromFragment(fragment, fragment.binding!!.rvSearchPlaces as RecyclerView)
        fragment.dismiss()
    }

    /**
     * Makes a newly saved favourite the current place. It goes into favouritePlaces, so later
     * camera idles can match it, and into addedFavouritePlaces, which onDismiss merges back into
     * the activity.
     */
    override fun updateFavouriteLocation(favouriteLocation: RTPlace) {
        val dragAndSearchViewModel = this.viewModel
        dragAndSearchViewModel.place = RTPlace(
            placeName = favouriteLocation.description,
            latitude = favouriteLocation.latitude,
            longitude = favouriteLocation.longitude,
            cityId = favouriteLocation.cityId,
            addressFetchedFrom = null,
            nickName = favouriteLocation.nickName,
            description = favouriteLocation.description,
            id = favouriteLocation.id
        )
        // The flag is only ever set here, never cleared. onCameraIdle and the drop-confirmation
        // alert reset it.
        if (favouriteLocation.cityId != null) {
            dragAndSearchViewModel.favouriteHasCityId = true
        }
        dragAndSearchViewModel.favouritePlaces.add(favouriteLocation)
        dragAndSearchViewModel.addedFavouritePlaces.add(favouriteLocation)
        dragAndSearchViewModel.extra = "favourite"
        dragAndSearchViewModel.source = "favourite_place"
        val specialPolygonBinding: RecentPlacesDao = getSpecialPolygonBinding()
        (specialPolygonBinding.rvSearchPlaces as TextView).setText(favouriteLocation.description)
        val favouriteIcon = ContextCompat.getDrawable(requireAppContext(), 2131231320)
        val favouriteButton = specialPolygonBinding.ivCurrentPosition as ImageView
        favouriteButton.setImageDrawable(favouriteIcon)
        // The favourite button shows the saved icon and is disabled. showLocationLoading, run at
        // the next gesture drag, also keeps it disabled.
        favouriteButton.setEnabled(false)
    }

    override fun onAddFavouriteSelected(place: RTPlace) {
    }

}
