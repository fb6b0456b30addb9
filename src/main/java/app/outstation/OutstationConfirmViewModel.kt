package app.outstation

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.booking.callbacks.BaseBookingViewModel
import com.prinorel.sytenor.repository.network.responses.RTOutstationPackages

/** View model of the outstation review screen (RTOutStationConfirmFragment): the picked package and its booking. */
class OutstationConfirmViewModel(application: Application) : BaseBookingViewModel(application) {
    /** True for a one-way trip (extra_is_one_way_trip), false for a round trip. */
    var isFirstLoad: Boolean = true
    /** The outstation package picked on the confirm screen: the package the booking confirms. */
    var selectedPackage: RTOutstationPackages?
        get() = outstationPackages
        set(value) { outstationPackages = value }
    @get:JvmName("getOutstationBookingFor") @set:JvmName("setOutstationBookingFor")
    var bookingFor: String? = null
    /** The payment mode picked on the review screen: the booking's preferred payment mode. */
    @get:JvmName("getReviewPaymentMode") @set:JvmName("setReviewPaymentMode")
    var pickupCity: String?
        get() = getCurrentCity()
        set(value) = setCurrentCity(value)
    var lowBalanceAlertShown: String = "no"
    /** "yes" once the cashback alert was accepted (cash_back_alert_shown of the payment dialog). */
    var promoMode: String = "no"
    var lastRefreshMillis: Long = 0L
    val bookingStatusEvent: MutableLiveData<Any?> = MutableLiveData()
    val fareUpdateEvent: MutableLiveData<Any?> = MutableLiveData()
    val loaderEvent: MutableLiveData<Any?> = MutableLiveData()

    /** Marks the package fare as fresh; the screen asks again once the bid timeout has passed. */
    fun refreshData() {
        lastRefreshMillis = System.currentTimeMillis()
    }
}
