package app.chips

import app.booking.callbacks.BaseBookingViewModel
import app.booking3.AddressType
import com.prinorel.sytenor.repository.network.responses.RTGeocodingResponse
import com.prinorel.sytenor.repository.network.responses.RTPlace
import listener.ClickListener

/**
 * Reply to geocoding a map point for the booking's pickup, drop-off or stop: the first result's
 * address and components become that leg's address; with none (or a failed request) the leg shows
 * the current-location label when [addCurrentLocation] asks for it.
 */
class ChipGroupCheckManager(
    private val viewModel: BaseBookingViewModel,
    private val addressType: AddressType,
    private val addCurrentLocation: Boolean,
    private val isPickUp: Boolean,
    private val currentLocationString: String,
) : ClickListener {

    override fun onSuccess(result: Any?) {
        val results = (result as RTGeocodingResponse?)?.results
        if (results.isNullOrEmpty()) {
            onError(null)
            return
        }
        val address = results[0].formattedAddress
        @Suppress("UNCHECKED_CAST")
        BaseBookingViewModel.setFavouritePlaces(results[0].addressComponents as List<RTPlace>?, addressType)
        viewModel.setAddressPair(Pair(address, address), addressType, isPickUp)
    }

    override fun onError(message: String?) {
        if (addCurrentLocation) {
            viewModel.setAddressPair(Pair(currentLocationString, currentLocationString), addressType, isPickUp)
        } else {
            viewModel.postMessage(message)
        }
    }
}
