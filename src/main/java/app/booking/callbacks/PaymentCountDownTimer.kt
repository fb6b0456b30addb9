/*
 * Processes a geocoding response. The first result's address components and coordinates are
 * written into the cached current address. When the given place has a non-blank googlePlaceId,
 * those values are copied into it and it becomes the view model's selected place, and the shared
 * saveRequested flag decides whether it is persisted on a background thread. When refreshOnSuccess
 * is set, a location validation follows, even when the response had no results.
 */
package app.booking.callbacks

import api.RemoteRequests
import app.analytics.isNonEmptyList
import app.booking.viewmodel.BookingViewModelImpl
import app.network.ResponseCallback as ClickListener
import com.prinorel.sytenor.repository.network.responses.RTGeocodingResponse
import com.prinorel.sytenor.repository.network.responses.RTPlace
import kotlin.jvm.internal.Ref

class PaymentCountDownTimer(
    viewModel: BookingViewModelImpl,
    val refreshOnSuccess: Boolean,
    val place: RTPlace,
    val saveRequested: Ref.BooleanRef
) : ClickListener {

    /**
     * The BookingViewModelImpl argument is stored under the BookingViewModel type, and all later
     * calls go through that type.
     */
    val viewModel: BookingViewModel = viewModel

    override fun onSuccess(responseData: Any?) {
        val response = responseData as RTGeocodingResponse
        val resultsList = response.results
        if (isNonEmptyList(resultsList)) {
            // The cached currentAddress is changed in place. Coordinates are stored as strings, so
            // a missing location becomes the text "null" rather than a null value.
            val stopAddress = RemoteRequests.cacheHolder!!.currentAddress
            stopAddress.addressComponents = resultsList?.get(0)?.addressComponents
            val location = resultsList?.get(0)?.geometry?.location
            stopAddress.latitude = location?.getLat().toString()
            stopAddress.longitude = location?.getLng().toString()
            val place = this.place
            val placeId = place.googlePlaceId
            if (placeId != null && !placeId.isBlank()) {
                // copy the geocoded coordinates into the place and make it the selected place
                place.setLatitude(stopAddress.latitude)
                place.setLongitude(stopAddress.longitude)
                place.addressComponents = stopAddress.addressComponents
                this.viewModel.selectedPlace = place
                // saveRequested is a Ref.BooleanRef read when the response arrives, so the caller
                // can still change it while the request is in flight.
                if (this.saveRequested.element) {
                    // persist the place on a background thread
                    Thread(
                        BackgroundTask(
                            place.placeName,
                            place.description,
                            place.latitude!!,
                            place.longitude!!,
                            place.addressComponents,
                            0
                        )
                    )
                        .start()
                }
            }
        }
        // This runs even when the results list is empty or the place had no id.
        if (this.refreshOnSuccess) {
            this.viewModel.validateLocation()
        }
    }

    override fun onFailure(message: String?) {
        this.viewModel.postMessage(message)
    }

    override fun onDismiss() {
        this.viewModel.postCompleted()
    }

    override fun onErrors(errors: ArrayList<*>) {
        this.viewModel.postApiErrors(errors)
    }
}
