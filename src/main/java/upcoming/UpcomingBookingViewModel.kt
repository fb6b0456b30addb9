package upcoming

import androidx.lifecycle.LiveData

/** What BookingUiLambda case 7 reads and keeps on the upcoming booking screen's view model (the screen is not in this tree). */
interface UpcomingBookingViewModel {
    var cityId: Int?
    var packageType: String
    var cabTypeName: String?
    fun getBookingDetails(): LiveData<*>
}
