package app.booking.tracking

import android.app.Application
import app.booking.ui2.BaseTrackingViewModel
import api.RemoteRequests
import app.network2.NetworkClients
import app.dispatch.ActionDispatcher
import app.ui.popup.MultiTypeCallback
import api.ResponseErrorCallback
import app.map.CabMarker
import com.prinorel.sytenor.repository.network.requests.RTDirectionMatrixRequest
import com.prinorel.sytenor.repository.network.responses.RTBookingResponse
import com.prinorel.sytenor.repository.network.responses.RTStopLocationDetails
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker

class CabTrackingViewModel(application: Application) : BaseTrackingViewModel(application) {
    val routePoints: ArrayList<LatLng> = ArrayList()
    var pickupLat: String? = null
    var pickupLng: String? = null
    var stops: List<RTStopLocationDetails>? = null
    var driverPhone: String? = null
    var driverName: String? = null
    var cabRegistration: String? = null
    var paymentModeCode: String? = null
    var firstLoad = true
    var isPreAssign = false
    var trackingActive = false
    var routePolyline: CabMarker? = null
    var cabLat: String? = null
    var cabLng: String? = null
    var originLat: String? = null
    var originLng: String? = null
    var preAssignLat: String? = null
    var preAssignLng: String? = null
    var encodedRoute: String? = null
    var cabTypeId: Int? = null
    var destinationMarker: CabMarker? = null
    /** The cab's marker on the map, moved by CabMoveRunnable. */
    var cabMarker: Marker? = null

    val paymentCountDownTimer by lazy { PaymentCountDownTimer(application) }
    val lifecycleObserver by lazy { RTLifecycleObserver() }
    val defaultState by lazy { RTDefaultState() }

    override fun onBookingDetails(bookingDetails: RTBookingResponse) {
        bookingRepo.setBookingDetails(bookingDetails)
    }

    fun requestCabTrackingRoute() {
        RemoteRequests.fetchDirectionMatrix(
            request = RTDirectionMatrixRequest(
                bookingId, (bookingRepo.currentBooking as RTBookingResponse?)?.id,
                cabLat, cabLng, originLat, originLng, preAssignLat?.takeIf { isPreAssign }, preAssignLng?.takeIf { isPreAssign },
                if (isPreAssign) "pre-assign-cab-tracking" else "cab-tracking", cabTypeId, cityId
            ),
            action = ActionDispatcher(this, 8)
        )
    }

    fun requestRouteMatrix() {
        val request = RTDirectionMatrixRequest(
            bookingId = null, bookingPlansId = null,
            driverStartLat = cabLat,
            driverStartLong = cabLng,
            driverDropLat = originLat,
            driverDropLong = originLng,
            preAssignDropLat = null,
            preAssignDropLong = null,
            actionType = "cab-tracking",
            cabTypeId = cabTypeId,
            cityId = cityId
        )
        val callback = MultiTypeCallback(this, 9)
        RemoteRequests.networkState.enqueueCallback(
            NetworkClients.api().directionMatrix(request),
            ResponseErrorCallback(17, callback, false)
        )
    }
}
