/*
 * Holds the cab-selection screen's state and turns nearby-cab answers into a chosen booking type
 * and the cab list the screen observes. fetchNearbyCabs records who asked and starts the request.
 * The answer arrives in onNearbyCabsLoaded, which can stop at a special-polygon prompt; otherwise
 * it picks the cab whose slug matches the saved booking type, or the first cab, and publishes the
 * list. selectCab applies a rider's later choice. The booking type is shared through
 * RemoteRequests.cacheHolder.selectedBookingType and the "selected_booking_type" preference, and
 * both paths write both. A five-thread executor runs the favourite-place loading and is shut down
 * when the ViewModel is cleared.
 */
package app.booking

import android.app.Application

import androidx.lifecycle.MutableLiveData
import com.prinorel.sytenor.repository.network.responses.RTTrackBookingResponse
import androidx.lifecycle.viewModelScope

import app.analytics.isRentalPackage
import app.booking.callbacks.BaseBookingViewModel
import app.booking3.ObservableValue as SingleLiveEvent
import app.dispatch.ActionDispatcher
import app.menu.TaxiResponseHandler
import api.RemoteRequests
import listener.ClickListener
import api.RentalPackageApi
import api.ResponseErrorCallback
import app.network2.NetworkClients
import app.network2.NetworkState
import app.booking3.AddressType
import com.prinorel.sytenor.repository.network.responses.RTCabsDetail
import com.prinorel.sytenor.repository.network.responses.RTNearByCabsResponse
import com.prinorel.sytenor.repository.network.responses.RTSpecialPolygonDetails

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch

/**
 * Main cab-selection screen ViewModel.
 */
class CabSelectionViewModel(application: Application) : BaseBookingViewModel(application) {

    val selectedCabLiveData: MutableLiveData<List<RTCabsDetail>> by lazy { MutableLiveData() }
    val cabDetailLiveData: MutableLiveData<RTCabsDetail> by lazy { MutableLiveData() }
    var pair: Pair<*, *>? = null
    var selectedIndex: Int = 0
    var pendingRefresh: Boolean = false
    val polygonLiveData: MutableLiveData<RTSpecialPolygonDetails> by lazy { MutableLiveData() }
    val packagesLiveData: MutableLiveData<Any> by lazy { MutableLiveData() }
    var latitude: Double? = null
    var longitude: Double? = null
    var selectedCabType: String? = null
    var hasSpecialPolygon: Boolean = false
    var specialPolygon: RTSpecialPolygonDetails? = null
    var localBookingEnabled: Boolean = false
    @set:JvmName("setCabFareLoaded")
    var fareLoaded: Boolean = false
    val bookingTypeLiveData: SingleLiveEvent<Boolean> by lazy { SingleLiveEvent() }
    var isFirstLoad2: Boolean = true
    @JvmField
    var shouldFetchCabs: Boolean = true
    @JvmField
    var pendingNearbyFetch: Boolean = true
    var isFirstVisit: Boolean = true
    /**
     * Backs the coroutine dispatcher in fetchFavouritePlaces; onCleared shuts it down, so it must
     * not be used after clearing.
     */
    val executor: ExecutorService = Executors.newFixedThreadPool(5)
    var tripType: String? = null
    var pendingAlert: Boolean = false
    val showAlertLiveData: MutableLiveData<Boolean> by lazy { MutableLiveData() }
    val emptyCabsLiveData: MutableLiveData<Boolean> by lazy { MutableLiveData() }
    val tripTypeLiveData: MutableLiveData<Boolean> by lazy { MutableLiveData() }
    var currentCab: RTCabsDetail? = null
    var mapPaddingBottom: Int = 0
    var isBookingSheetVisible: Boolean = true
    /** The rider's active booking for the home strip: "all" (in progress) or "upcoming", and its id when it is the only one. */
    @JvmField var activeBooking: Pair<String, Int?>? = null
    /** Pickup field text while the current location is being fetched. */
    @JvmField var locationLabel: String? = null
    @JvmField var rentalFlag: Boolean = false
    /** Set when the rider confirms the pickup on the map. */
    var isCameraFixed: Boolean = false

    // The active booking's tracking answer (RemoteRequests.fetchRates through MultiTypeCallback kind 24)
    @get:JvmName("trackBookingResponseLiveData")
    private val trackBookingResponse: MutableLiveData<RTTrackBookingResponse?> by lazy { MutableLiveData() }
    /**
     * The property's JVM getter is renamed to trackBookingResponseLiveData, which leaves the
     * getTrackBookingResponse name free for this function.
     */
    fun getTrackBookingResponse(): MutableLiveData<RTTrackBookingResponse?> = trackBookingResponse

    /** Nearby cabs for the given place; source says what asked ("interval" for the periodic refresh). */
    fun fetchNearbyCabs(showLoader: Boolean, addressType: AddressType, source: String?) {
        // Stored before the request so that onNearbyCabsLoaded can recognise periodic "interval"
        // refreshes and skip the polygon prompt for them.
        tripType = source
        requestNearbyCabs(showLoader, addressType, source)
    }

    /**
     * Reads the shared cache, not the preference; selectCab and onNearbyCabsLoaded keep the two in
     * step.
     */
    fun currentBookingType(): String? = RemoteRequests.cacheHolder.selectedBookingType

    override fun onCleared() {
        super.onCleared()
        executor.shutdown()
    }

    fun fetchFavouritePlaces() {
        // The flag defaults to true, so without a stored value the addresses come from the
        // network, with answers routed to ActionDispatcher kind 24 and errors to kind 18. The
        // return keeps the local load from also running.
        if (repository.prefs.getBoolean("need_to_fetch_favourite_places", true)) {
            val onFetched: ClickListener = ActionDispatcher(this, 24)
            NetworkState.enqueueCall(
                NetworkClients.userService().getAddresses(),
                ResponseErrorCallback(onFetched, 18)
            )
            return
        }

        // Otherwise load them on the background executor
        viewModelScope.launch(executor.asCoroutineDispatcher()) {
            // This runs on the executor's threads, off the main thread.
            PlaceLoadCoroutine(this@CabSelectionViewModel).load()
        }
    }

    fun fetchCabsForToday(shouldFetch: Boolean) {
        // the rental packages' loading flag, which their answer (TaxiResponseHandler kind 2) clears
        pickupLiveData.value = shouldFetch
        // The locale is fixed, so the date string does not depend on the device's language
        // settings.
        val date = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(Date())
        val api = RentalPackageApi.instance
        val cache = RemoteRequests.cacheHolder
        // The answer goes to TaxiResponseHandler kind 2, which also receives shouldFetch.
        RentalPackageApi.fetchRentalPackage(
            date,
            cache.pickupLocation.latitude.orEmpty(),
            cache.pickupLocation.longitude.orEmpty(),
            TaxiResponseHandler(this, shouldFetch, 2)
        )
    }

    fun selectCab(selectedCab: RTCabsDetail) {
        // The cache is updated before the preference write below, so currentBookingType() already
        // returns the new slug when it is saved.
        setCabsDetail(selectedCab)
        currentCab = selectedCab
        val slug = selectedCab.packageTypeSlug
        RemoteRequests.cacheHolder.selectedBookingType = slug
        repository.editor.putString(
            "selected_booking_type",
            currentBookingType()
        ).apply()
        // The cab's cityId is passed as the cab type id.
        setCabTypeId(selectedCab.cityId)
        val items = cabsLiveData.value as List<RTCabsDetail>?
        if (items != null) {
            val size = items.size
            // selectedIndex becomes the first item already flagged isSelected. If no item is
            // flagged, it keeps its previous value, since this method does not set the flag
            // itself.
            for (index in 0 until size) {
                if (items[index].isSelected) {
                    this.selectedIndex = index
                    break
                }
            }
        }
        cabDetailLiveData.value = selectedCab
        nearbyCabsLiveData.value = selectedCab.cabs
    }

    override fun onNearbyCabsLoaded(nearByCabsResponse: RTNearByCabsResponse) {
        this.specialPolygon = nearByCabsResponse.specialPolygonDetails
        // The prompt needs all four: a polygon, a non-interval source, a pending alert or pending
        // fetch, and no alert shown yet. Returning early publishes no cabs, and clearing both
        // flags stops the prompt from repeating on the next answer.
        if (nearByCabsResponse.specialPolygonDetails != null &&
            !"interval".equals(tripType, ignoreCase = true) &&
            (pendingAlert || pendingNearbyFetch) &&
            !RemoteRequests.cacheHolder.polygonAlertShown
        ) {
            bookingTypeLiveData.value = true
            pendingNearbyFetch = false
            pendingAlert = false
            return
        }

        if (pendingAlert) {
            showAlertLiveData.value = true
            pendingAlert = false
        }

        // For a rental booking type with no address type chosen yet, the rental packages are
        // fetched as well.
        if (isRentalPackage(currentBookingType()) && addressTypeLiveData.value == null) {
            fetchCabsForToday(true)
        }

        // Collect cabs
        val collected = mutableListOf<RTCabsDetail>()
        val cabs = nearByCabsResponse.cabsDetail
        // A null cabsDetail leaves the list empty, which leads to emptyCabsLiveData.
        cabs?.let { collected.addAll(it) }

        if (collected.isNotEmpty()) {
            val preferences = repository.prefs
            val savedSlug = preferences.getString("selected_booking_type", null)

            var selectedCab: RTCabsDetail? = null

            // find matching saved cab
            for (item in collected) {
                val slugVal = item.packageTypeSlug
                // Blank slugs never match, the comparison ignores case, and the first match wins.
                if (slugVal != null && slugVal.isNotBlank() && slugVal.equals(savedSlug, ignoreCase = true)) {
                    selectedCab = item
                    break
                }
            }
            // if nothing matched, leave selectedCab null

            val preferredType = selectedCab?.packageTypeSlug ?: currentBookingType()
            // When nothing matched, selectedCab is null and indexOf returns -1.
            this.selectedIndex = collected.indexOf(selectedCab)
            // Example: the saved slug is "rental" and the items are [daily, rental], so
            // selectedIndex is 1 and the type is "rental". If nothing matches and the cache holds
            // no type, the first cab is chosen with index 0 and its slug is saved. If nothing
            // matches but the cache holds a type, selectedIndex stays -1.
            val shouldReset = preferredType == null || preferredType.isBlank()
            var finalType: String? = preferredType
            if (shouldReset) {
                selectedCab = collected[0]
                this.selectedIndex = 0
                val slugVal = selectedCab.packageTypeSlug
                finalType = slugVal
                repository.editor.putString("selected_booking_type", slugVal).apply()
            }
            RemoteRequests.cacheHolder.selectedBookingType = finalType

            var chosenCab: RTCabsDetail? = null
            // A second pass finds the cab whose slug equals the now-cached type. If none does, no
            // cab is applied, and the nearby cabs from an earlier answer remain.
            for (item in collected) {
                val slugVal = item.packageTypeSlug
                val bookingType = currentBookingType()
                if (slugVal.equals(bookingType, ignoreCase = true)) {
                    chosenCab = item
                    break
                }
            }
            chosenCab?.let {
                setCabsDetail(it)
                currentCab = it
                setCabTypeId(it.cityId)
                it.isSelected = true
                nearbyCabsLiveData.value = it.cabs
            }
            // Published after the chosen cab's flag is set, so observers see the selection in the
            // list.
            cabsLiveData.value = collected
        } else {
            emptyCabsLiveData.value = true
        }
    }
}
