/*
 * A ViewModel base that holds a booking's identifiers and issues user-service calls: an SOS alert
 * with the last known location and the current time, a booking refresh, the call-request reasons
 * and the cancel reasons. Each call is enqueued through NetworkState, wrapped in
 * ResponseErrorCallback around a handler and a kind number. bookingId should be set before any
 * call, because it is passed as-is, even when null. The observable holders are created only on
 * first access.
 */
package app.booking.ui2

import android.app.Application
import androidx.lifecycle.MutableLiveData
import api.RemoteRequests
import api.ResponseErrorCallback
import app.network2.NetworkState as RideHailingApiHolder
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

    /**
     * Created on first read; lazyEventValue returns this same instance.
     */
    private val lazyEventLive by lazy { MutableLiveData<Any?>() }


    val lazyEventValue: MutableLiveData<Any?> get() = lazyEventLive

    val loadingEventLive by lazy { ObservableValue<Any?>() }
    val errorLive by lazy { ObservableValue<Any?>() }
    val messageLive by lazy { ObservableValue<Any?>() }
    val completionLive by lazy { ObservableValue<Any?>() }

    var bookingId: Int? = null
    var rideId: Int? = null
    var bookingNo: String? = null
    var pickupAddress: String? = null
    var dropAddress: String? = null

    var tripOtp: String? = null
    var cabNumber: String? = null
    var cabId: String? = null

    /**
     * When false, refreshBooking sets loadingState to false instead of true, so the refresh runs
     * without a loading indicator.
     */
    var loadingEnabled = true

    /** Call-request reasons of the booking (app.callbacks.ResponseCallback kind 9 publishes them). */
    val callReasonsLiveDataLazy = lazy { ObservableValue<Any?>() }
    /** The booking's cancel reasons (requestStatus; RemoteNotificationData kind 8). */
    val cancelReasons = lazy { ObservableValue<Any?>() }

    fun sendSosAlert(){
        // Both coordinates stay null when no last location exists. Otherwise they are sent as
        // decimal strings.
        var latitude: String? = null
        var longitude: String? = null
        val currentLocation = AppContainer.getInstance().locationManager.lastLocation
        if (currentLocation != null) {
            latitude = currentLocation.latitude.toString()
            longitude = currentLocation.longitude.toString()
        }
        val request = RTSOSAlertRequest(
            bookingId, latitude, longitude, BookingHelper.formatCalendarApi(Calendar.getInstance())
        )

        // Unlike the other calls, sendSosAlert leaves loadingState untouched.
        val callback = ResponseErrorCallback(ActionDispatcher(this, 11), 0.toByte())
        RideHailingApiHolder.enqueueCall(NetworkClients.userService().sendSosAlert(request), callback)
    }


    fun refreshBooking(){
        loadingState.value = loadingEnabled
        RideHailingApiHolder.enqueueCall(
            NetworkClients.userService().getBookingDetails(bookingId, ""),
            ResponseErrorCallback(MultiTypeCallback(this, 11)))
    }

    abstract fun onBookingResponse(bookingResponse: RTBookingResponse?)


    /**
     * This fetches the call-request reasons, not the cancel reasons. The loading flag is raised
     * here and is not cleared by this method.
     */
    fun requestCancel() {
        loadingState.value = true
        RideHailingApiHolder.enqueueCall(
            NetworkClients.userService().getCallRequestReasons(bookingId),
            ResponseErrorCallback(ResponseCallback(this, 9)))
    }

    /**
     * This fetches the booking's cancel reasons; like requestCancel, it raises the loading flag
     * without clearing it.
     */
    fun requestStatus() {
        loadingState.value = true
        RideHailingApiHolder.enqueueCall(
            NetworkClients.userService().getBookingCancelReasons(bookingId),
            ResponseErrorCallback(RemoteNotificationData(this, 8)))
    }


}
