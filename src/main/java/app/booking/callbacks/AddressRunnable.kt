/*
 * Clears the booking view model's favourite places for one address type and then asks the view
 * model to geocode the stored coordinates for that type; PlaceResultCallback posts it to the main
 * looper.
 */
package app.booking.callbacks

import app.booking3.AddressType

class AddressRunnable(
    private val bookingViewModel: BookingViewModel,
    private val addressType: AddressType,
    private val latitude: Double,
    private val longitude: Double,
    private val transformerType: Int
) : Runnable {
    override fun run() {
        // Both branches run the same two steps, so transformerType 0 and 1 (or any other value)
        // give the same result.
        when (this.transformerType) {
            0 -> {
                // setFavouritePlaces is called on the BookingViewModel type, not on the instance,
                // and runs before the geocode request.
                BookingViewModel.setFavouritePlaces(null, this.addressType)
                bookingViewModel.geocodeAddress(
                    this.latitude, this.longitude, this.addressType, true, false
                )
            }
            else -> {
                BookingViewModel.setFavouritePlaces(null, this.addressType)
                bookingViewModel.geocodeAddress(
                    this.latitude, this.longitude, this.addressType, true, false
                )
            }
        }
    }
}
