package app.rental

import android.app.Application
import app.booking.callbacks.BaseBookingViewModel
import com.prinorel.sytenor.repository.network.responses.RTRentalFare

public class RentalBookingViewModel(application: Application) : BaseBookingViewModel(application) {
    public override var rentalFare: RTRentalFare? = null;
}
