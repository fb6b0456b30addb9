/*
 * Runnable that holds four untyped values and, on run, casts them according to mode to apply one
 * view-model or database update. Mode 0 names a place after the cab type and publishes it. Mode 2
 * stores favourite places and an address, then may refetch nearby cabs. Mode 3 inserts or
 * refreshes a recent-search row. Mode 4 hands a geocoded place to a location view model. The
 * secondary constructors fix mode 2 or 4 along with the matching argument order. Every cast
 * assumes the caller passed matching types, and a mismatch throws at run time.
 */
package app.booking

import androidx.lifecycle.MutableLiveData
import app.booking.callbacks.BaseBookingViewModel
import app.booking3.AddressType
import app.obdelin.LocationViewModel
import app.place.db.RecentSearchedPlace
import com.prinorel.sytenor.place_search.helper.RTDatabase
import kotlin.Any
import com.prinorel.sytenor.repository.network.responses.RTPlace
import java.util.Locale
import org.json.JSONObject

// Runs one of several background tasks, selected by mode.
class BackgroundTask(
    private val text: Any?,
    private val owner: Any?,
    private val argument: Any?,
    private val items: Any?,
    private val mode: Int,
) : Runnable {

    /**
     * The list casts below cannot be checked at run time, so a list with the wrong element type
     * only fails later, when its elements are read.
     */
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (mode) {
            0 -> {
                val cabSelectionViewModel = owner as CabSelectionViewModel
                val place = argument as RTPlace
                val selectedCabType =
                    text as String? ?: cabSelectionViewModel.selectedCabType ?: ""
                place.placeName = selectedCabType
                place.description = selectedCabType
                // Components come from items. The finished place is then set on the
                // MutableLiveData stored as polygonLiveData's value, not on polygonLiveData
                // itself.
                place.addressComponents = items as List<Any>?
                (cabSelectionViewModel.polygonLiveData.value as MutableLiveData<RTPlace>).value =
                    place

            }

            2 -> {
                val baseBookingViewModel = owner as CabSelectionViewModel
                val addressType = argument as AddressType
                BaseBookingViewModel.setFavouritePlaces(items as List<RTPlace>?, addressType)
                val i = text as String
                // The same text fills both halves of the address pair.
                baseBookingViewModel.setAddressPair(Pair(i, i), addressType, false)
                // Nearby cabs are refetched only for a pickup change, only outside shared rides,
                // and only after cabs have already been fetched.
                if (AddressType.PICKUP == addressType &&
                    !baseBookingViewModel.isSharedRide &&
                    baseBookingViewModel.isNearbyCabsFetched
                ) {
                    baseBookingViewModel.fetchNearbyCabs(
                        true,
                        addressType,
                        baseBookingViewModel.getPackageId(),
                    )
                }
            }

            3 -> {
                val viewModel = owner as LocationViewModel
                val placeName = text as String
                val description = argument as String
                // The lookup matches on the view model's current place title and subtitle together
                // with the given name and description.
                val dao = RTDatabase.getInstance().recentSearchedPlaceDao()
                val searchedPlaces = dao.findSearchedPlaces(
                    viewModel.placeTitle,
                    viewModel.placeSubtitle,
                    placeName,
                    description,
                )
                val currentTimeMillis = System.currentTimeMillis()
                val places = items as MutableList<RTPlace>
                // With no matching row, a new row is inserted with the same timestamp in both time
                // fields. Otherwise the matching row receives the new timestamp and place list.
                if (searchedPlaces.isEmpty()) {
                    dao.insertSearchedPlace(
                        RecentSearchedPlace(
                            placeName,
                            description,
                            viewModel.placeTitle,
                            viewModel.placeSubtitle,
                            currentTimeMillis,
                            currentTimeMillis,
                            places,
                        ),
                    )
                } else {
                    dao.updateSearchedPlace(
                        viewModel.placeTitle,
                        viewModel.placeSubtitle,
                        placeName,
                        description,
                        currentTimeMillis,
                        places,
                    )
                }
            }

            4 -> {
                val place = argument as RTPlace
                val viewModel = owner as LocationViewModel
                // Components are attached before applyGeocodeResult, so the view model receives
                // the place with them already set.
                place.addressComponents = items as List<Any>?
                val address = text as String
                viewModel.applyGeocodeResult(
                    Pair(address, address),
                    place,
                    false,
                )
            }

            else -> {
                // Google datatransport's scheduler (library internals): see BackgroundTask.rest.kt
            }
        }
    }

    /**
     * General constructor for any mode, with the text parameter moved to the end.
     */
    constructor(mode: Int, owner: Any?, argument: Any?, items: Any?, text: String?) : this(
        text,
        owner,
        argument,
        items,
        mode,
    )

    /**
     * Fixes mode 2; the address type is passed as the argument.
     */
    constructor(viewModel: CabSelectionViewModel, items: List<*>, addressType: AddressType, text: String?) : this(
        text,
        viewModel,
        addressType,
        items,
        2,
    )

    /**
     * Fixes mode 4; the place is passed as the argument and the location view model as the owner.
     */
    constructor(place: RTPlace, items: List<*>, viewModel: LocationViewModel, text: String?) : this(
        text,
        viewModel,
        place,
        items,
        4,
    )

}
