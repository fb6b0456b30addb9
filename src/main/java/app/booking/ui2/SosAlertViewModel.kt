package app.booking.ui2

import android.app.Application
import androidx.lifecycle.MutableLiveData as C_2
import api.RemoteRequests
import api.ResponseErrorCallback
import api.RideHailingApiHolder
import app.booking.ui.RemoteNotificationData
import app.booking3.BaseViewModel
import app.booking3.BookingHelper
import app.booking3.ObservableValue
import app.callbacks.ResponseCallback
import app.core.AppContainer
import app.dispatch.ActionDispatcher
import app.network2.NetworkClients
import app.ui.popup.MultiTypeCallback
import com.prinorel.sytenor.repository.network.requests.RTSOSAlertRequest
import com.prinorel.sytenor.repository.network.responses.RTBookingResponse
import java.util.Calendar

abstract class SosAlertViewModel(application: Application): BaseViewModel(application) {

    private val lazyEvent by lazy { C_2() }


    val lazyEventValue: C_2 get() = lazyEvent

    val loadingEventLive by lazy { ObservableValue() }
    val errorLive by lazy { ObservableValue() }
    val messageLive by lazy { ObservableValue() }
    val completionLive by lazy { ObservableValue() }

    var bookingId: Int? = null
    var rideId: Int? = null
    var bookingNo: String? = null
    var pickupAddress: String? = null
    var dropAddress: String? = null
    var stops: List<Any?>? = null

    var tripOtp: String? = null
    var cabNumber: String? = null
    var cabId: String? = null

    var loadingEnabled = true

    fun sendSosAlert(){
        var latitude: String? = null
        var longitude: String? = null
        val currentLocation = AppContainer.getInstance().locationTracker().currentLocation
        if (currentLocation != null) {
            latitude = currentLocation.latitude.toString()
            longitude = currentLocation.longitude.toString()
        }
        val request = RTSOSAlertRequest(
            bookingId, latitude, longitude, BookingHelper.formatDateTime(Calendar.getInstance())
        )

        val callback = ResponseErrorCallback(ActionDispatcher(this, 11), 0)
        RemoteRequests.getInstance().enqueueCall(NetworkClients.apiService().sendSosAlert(request), callback)
    }


    fun refreshBooking(){
        loading.value = loadingEnabled
        RideHailingApiHolder.client.enqueueCall(
            NetworkClients.apiService().getV1BookingById(bookingId, bookingNo),
            ResponseErrorCallback(MultiTypeCallback(this, 11)))
    }

    abstract fun onBookingResponse(bookingResponse: RTBookingResponse?)


    fun requestCancel() {
        loading.value = true
        RideHailingApiHolder.client.enqueueCall(
            NetworkClients.apiService().cancelBooking(bookingId),
            ResponseErrorCallback(ResponseCallback(this, 9)))
    }

    fun requestStatus() {
        loading.value = true
        RideHailingApiHolder.client.enqueueCall(
            NetworkClients.apiService().getRequestStatus(bookingId),
            ResponseErrorCallback(RemoteNotificationData(this, 8)))
    }


}
