package geocode

import app.places.RolloutViewModel
import com.prinorel.sytenor.repository.network.responses.RTGeocodingResponse
import com.prinorel.sytenor.repository.network.responses.RTPlace
import listener.ClickListener

/**
 * Reply to geocoding a place picked in the place search by its place id: the place takes the
 * first result's coordinates and address components, then is validated as the leg being picked
 * ([validate], the rider chose it) or published as a geo-data selection; a failure publishes the
 * place-not-found event.
 */
class GeocodeResultListener(
    private val viewModel: RolloutViewModel,
    private val place: RTPlace,
    private val validate: Boolean
) : ClickListener {

    override fun onSuccess(result: Any?) {
        viewModel.loadingState.value = false
        val results = (result as RTGeocodingResponse?)?.results
        if (!results.isNullOrEmpty()) {
            place.addressComponents = results[0].addressComponents
            val location = results[0].geometry?.location
            place.latitude = location?.lat.toString()
            place.longitude = location?.lng.toString()
        }
        if (validate) {
            viewModel.validateLocation(viewModel.placeType, place)
        } else {
            viewModel.emitPlaceSelection(place, "geo_data", "places_api")
        }
    }

    override fun onError(message: String?) {
        viewModel.emitPlaceFailure(place)
    }
}
