package app.booking.bookingfor

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.analytics.AppUtils.isValidPhoneNumber
import app.booking3.BaseViewModel

internal class BookingForViewModel(application: Application) : BaseViewModel(application) {
    //region INITIALIZE

    var otherNumber: String? = null

    var otherName: String? = null

    var cabType: String? = null

    val canProceed = MutableLiveData<Boolean>()

    var bookingFor: String = "personal"

    //endregion

    //region HELPERS

    // Personal bookings can always proceed; contact bookings need a number; a manual number must be valid
    fun refreshCanProceed() {
        val noSelection = bookingFor == "personal"
        if (noSelection || bookingFor == "others") {
            canProceed.value = noSelection || !otherNumber.isNullOrBlank()
        } else {
            canProceed.value = isValidPhoneNumber(otherNumber)
        }
    }

    //endregion
}
