package app.geocoding

import app.obdelin.LocationViewModel
import com.prinorel.sytenor.repository.network.responses.RTGeocodingResponse
import com.prinorel.sytenor.repository.network.responses.RTPlace
import listener.ClickListener

/**
 * The answer of the Google reverse-geocoding request that the drag-the-pin screen sends for the
 * point under the pin (LocationViewModel.requestGeocode): the first result's formatted address,
 * with its address components, becomes the selected address; no address reports the error.
 */
class GeocodeRequest : ClickListener {
    var place: RTPlace? = null
    var owner: LocationViewModel? = null
    var fromPlace: Boolean = false
    var title: String? = null

    override fun onSuccess(result: Any?) {
        val first = (result as RTGeocodingResponse?)?.results?.firstOrNull()
        val address = first?.formattedAddress
        if (address.isNullOrBlank()) {
            owner?.reportGeocodeError(place)
            return
        }
        place?.addressComponents = first.addressComponents
        owner?.applyGeocodeResult(Pair(address, address), place, fromPlace)
    }

    override fun onError(message: String?) {
        owner?.reportGeocodeError(place)
    }
}
