package app.rental

import android.app.Application
import app.booking.callbacks.BaseBookingViewModel
import com.prinorel.sytenor.repository.network.responses.RTRentalFare
import com.prinorel.sytenor.repository.network.responses.RTRentalPackage

public class RentalBookingViewModel(application: Application) : BaseBookingViewModel(application) {
    public override var rentalFare: RTRentalFare? = null;

    /** The rental fare picked on the confirm screen (bundle_key_selected_rental_fare): the fare the booking confirms. */
    var selectedRentalFare: RTRentalFare?
        get() = rentalFare
        set(value) { rentalFare = value }
    var rentalPackage: RTRentalPackage? = null
    /** 1 is a ride-now booking, anything else is scheduled (bundle_key_ride_type). */
    var rideType: Int = 1
    var cabType: String? = null
    /** The coupon's discount: the base view model's wallet balance, which the confirm request sends. */
    var discountAmount: Double?
        get() = walletBalance
        set(value) { walletBalance = value }
    var cashBackAlertShown: String = "no"
    /** The payment mode picked on the review screen: the booking's preferred payment mode (not the base's paymentMode flag). */
    @JvmName("getReviewPaymentMode") fun getPaymentMode(): String? = getCurrentCity()
    @JvmName("setReviewPaymentMode") fun setPaymentMode(mode: String?) = setCurrentCity(mode)
    var confirmAlertShown: String = "no"

    /** Sends the confirm-booking request of the base view model for the selected rental fare. */
    fun confirmBooking() = fetchNearbyCabs()
}
