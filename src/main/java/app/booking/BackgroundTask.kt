package app.booking

import androidx.lifecycle.MutableLiveData as C_2
import app.booking.callbacks.BaseBookingViewModel
import app.booking3.AddressType
import app.obdelin.LocationViewModel
import app.place.db.RecentSearchedPlace
import com.prinorel.sytenor.place_search.helper.RTDatabase
import com.prinorel.sytenor.repository.network.responses.AddressComponent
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
                place.addressComponents = items as List<AddressComponent>?
                (cabSelectionViewModel.polygonLiveData.value as C_2<RTPlace>).value =
                    place

            }

            1 -> {
                val viewData = owner as JSONObject
                val buttonText = text as String
                val scanInfo = argument as S3.f_2
                val pathID = items as String
                if (!Z3.a_2.b(S3.f_2::class.java)) {
                    try {
                        val query = U3.H_2.k(G3.t_2.a()).lowercase(Locale.getDefault())
                        val eventParameter =
                            S3.a_2.c(query, viewData)
                        val textView = S3.a_2.e(
                            buttonText,
                            scanInfo.d,
                            query,
                        )
                        if (eventParameter != null) {
                            val queueYourRouteID = P3.e_2
                                .f(
                                    P3.c_2.MTML_APP_EVENT_PREDICTION,
                                    arrayOf(eventParameter),
                                    arrayOf(textView),
                                )
                            if (queueYourRouteID != null) {
                                val str = queueYourRouteID[0]
                                S3.b_2.a(pathID, str)
                                if (str != "other") {
                                    S3.a_2.j(
                                        str,
                                        buttonText,
                                        eventParameter,
                                    )
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // Prediction failures are ignored.
                    } catch (th: Throwable) {
                        Z3.a_2.a(th, S3.f_2::class.java)
                    }
                }
            }

            2 -> {
                val baseBookingViewModel = owner as BaseBookingViewModel
                val addressType = argument as AddressType
                BaseBookingViewModel.setFavouritePlaces(items as List<*>, addressType)
                val i = text as String
                baseBookingViewModel.setAddressPair(Pair(i, i), addressType, false)
                if (AddressType.PICKUP == addressType &&
                    !baseBookingViewModel.isSharedRide &&
                    baseBookingViewModel.isNearbyCabsFetched
                ) {
                    baseBookingViewModel.fetchNearbyCabsForAddress(
                        true,
                        addressType,
                        baseBookingViewModel.packageId,
                    )
                }
            }

            3 -> {
                val viewModel = owner as LocationViewModel
                val placeName = text as String
                val description = argument as String
                val dao = RTDatabase.getDatabase().searchedPlaceDao()
                val searchedPlaces = dao.findSearchedPlaces(
                    viewModel.placeTitle,
                    viewModel.placeSubtitle,
                    placeName,
                    description,
                )
                val currentTimeMillis = System.currentTimeMillis()
                val places = items as MutableList<RTPlace>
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
                place.addressComponents = items as List<AddressComponent>?
                val address = text as String
                viewModel.applyGeocodeResult(
                    Pair(address, address),
                    place,
                    false,
                )
            }

            else -> {
                val backendName = owner as r4.j_2
                val context = argument as o4.h_2
                val event = items as r4.i
                val args = text as w4.a_2
                val logger = w4.a_2.f
                try {
                    val transportRuntime =
                        args.c.a(backendName.a)
                    if (transportRuntime == null) {
                        val painter =
                            "Transport backend '" + backendName.a + "' is not registered"
                        logger.warning(painter)
                        context.d(IllegalArgumentException(painter))
                    } else {
                        val event2 =
                            (transportRuntime as p4.b_2).a(event)
                        (args.e as y4.k_2).t(
                            O0.i(
                                args,
                                backendName,
                                event2,
                                5,
                            ),
                        )
                        context.d(null)
                    }
                } catch (e: Exception) {
                    logger.warning("Error scheduling event " + e.message)
                    context.d(e)
                }
            }
        }
    }

    constructor(mode: Int, owner: Any?, argument: Any?, items: Any?, text: String?) : this(
        text,
        owner,
        argument,
        items,
        mode,
    )

    constructor(viewModel: CabSelectionViewModel, items: List<*>, addressType: AddressType, text: String?) : this(
        text,
        viewModel,
        addressType,
        items,
        2,
    )

    constructor(place: RTPlace, items: List<*>, viewModel: LocationViewModel, text: String?) : this(
        text,
        viewModel,
        place,
        items,
        4,
    )

}
