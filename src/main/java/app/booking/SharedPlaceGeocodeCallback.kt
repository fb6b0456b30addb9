package app.booking

import com.prinorel.sytenor.repository.network.responses.RTGeocodingResponse
import com.prinorel.sytenor.repository.network.responses.RTPlace
import listener.ClickListener

/**
 * Answer of the reverse geocoding of a place shared from another app (GeocodingTask mode 0; kind
 * 16): the first result's address and components name the place, which the cab-selection screen
 * then shows (BackgroundTask mode 0; without an address it takes the selected cab type's name).
 */
class SharedPlaceGeocodeCallback(
    private val kind: Int,
    private val place: RTPlace,
    private val viewModel: CabSelectionViewModel
) : ClickListener {

    override fun onSuccess(result: Any?) {
        val first = (result as RTGeocodingResponse?)?.results?.firstOrNull()
        BackgroundTask(first?.formattedAddress, viewModel, place, first?.addressComponents, 0).run()
    }
}
