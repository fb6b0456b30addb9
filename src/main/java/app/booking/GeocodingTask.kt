/*
 * Runnable with a private primary constructor. Its two public constructors fix mode 0 for a
 * cab-selection view model and mode 1 for a location view model. Mode 0 builds a geocoding URL for
 * the coordinates and sends it through RemoteRequests.fetchByUrl, with a callback holding the
 * place and view model. Any other mode clears the place's components and passes the coordinates to
 * the location view model's own geocodeLatLng.
 */
package app.booking

import android.util.Log
import api.RemoteRequests
import app.analytics.AppUtils
import app.analytics.trackGoogleApiCall
import app.booking.callbacks.BaseBookingViewModel
import app.booking3.BaseViewModel
import app.core.AppContainer
import app.obdelin.LocationViewModel
import com.prinorel.sytenor.R
import com.prinorel.sytenor.repository.network.responses.RTPlace
import app.booking.SharedPlaceGeocodeCallback as K1_2
import util.text.TextHelpers

class GeocodingTask private constructor(
    private val mode: Int,
    private val latitude: Double,
    private val longitude: Double,
    private val viewModel: BaseViewModel,
    private val place: RTPlace,
) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                val selectionViewModel = viewModel as CabSelectionViewModel
                try {
                    // A key from the synced credentials is used first. A null or blank value falls
                    // back to the bundled google_maps_key resource.
                    var googleApiKey =
                        AppContainer.get().preferences.getSyncData()?.googleCredentials?.getUserAppGeocodingSharingFromOtherAppsAndroid()
                    if (googleApiKey.isNullOrBlank()) {
                        googleApiKey =
                            selectionViewModel.application2.getString(R.string.google_maps_key)
                    }
                    val url = AppUtils.buildGeocodeUrl(googleApiKey, latitude, longitude)
                    trackGoogleApiCall(
                        "Location Sharing From Other App",
                        "Book Your Ride",
                        "Google Geocoding",
                    )
                    // The reply is handled by the callback, which receives the same place and view
                    // model.
                    RemoteRequests.fetchByUrl(
                        url,
                        K1_2(16, place, selectionViewModel),
                    )
                } catch (e: Exception) {
                    // Any exception while building or sending the request is reported and logged
                    // but not rethrown, so the task ends and this run sets no address.
                    val concatNamed =
                        TextHelpers.concatNamed("getGeocodingAddress: ", e.message, "message")
                    // Report the failure to the crash reporter when it is available.
                    AppContainer.get().crashlytics?.recordException(e)
                    Log.e(BaseBookingViewModel.TAG, concatNamed)
                }
            }

            else -> {
                val locationViewModel = viewModel as LocationViewModel
                // Components are cleared so that ones from an earlier position don't stay on the
                // place during the new lookup.
                place.addressComponents = null
                locationViewModel.geocodeLatLng(
                    latitude,
                    longitude,
                    place,
                    true
                )
            }
        }
    }

    /**
     * Fixes mode 0, the cab-selection branch.
     */
    constructor(latitude: Double, longitude: Double, viewModel: CabSelectionViewModel, place: RTPlace) : this(
        0,
        latitude,
        longitude,
        viewModel,
        place
    )

    /**
     * Fixes mode 1. Any non-zero mode takes the location view-model branch.
     */
    constructor(place: RTPlace, viewModel: LocationViewModel, latitude: Double, longitude: Double) : this(
        1,
        latitude,
        longitude,
        viewModel,
        place
    )
}
