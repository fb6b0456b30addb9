package api

import app.booking.callbacks.BookingState
import listener.ClickListener
import app.network.ResponseCallback
import app.pelreto.BookingRequestState
import app.network2.NetworkClients
import app.network2.NetworkState
import com.prinorel.sytenor.repository.network.requests.RTDirectionMatrixRequest
import com.prinorel.sytenor.repository.network.requests.RTValidateLocationRequest
import com.google.gson.Gson
import retrofit2.Call

object RemoteRequests {
  @JvmField
  var urlCall: Call<*>? = null
  
  @JvmField
  var terminalCall: Call<*>? = null
  
  @JvmField
  var matrixCall: Call<*>? = null
  
  @JvmField
  var reserveCall: Call<*>? = null
  
  @JvmField
  val apiLazy: Lazy<Any?> = lazy(AppStateProvider.stateRideNow)
  
  @JvmField
  var validateCall: Call<*>? = null
  
  @JvmField
  var cacheHolder = BookingState()
  
  @JvmStatic
  fun api(): NetworkState {
    return apiLazy.value as NetworkState
  }
  
  @JvmStatic
  fun fetchByUrl(url: String, callback: ClickListener?) {
    val networkState = api()
    val responseCallback = ResponseErrorCallback(callback, 19)
    networkState.enqueueCall(NetworkClients.userServiceNoAuth().getGeocodingByUrl(url), responseCallback)
  }
  
  @JvmStatic
  fun validateLocation(req: RTValidateLocationRequest, callback: ResponseCallback?) {
    val previousCall = validateCall
    if (previousCall != null) previousCall.cancel()
    val json = Gson().toJson(BookingRequestState(
      validateLocationEvent = "VALIDATE_LOCATION_EVENT"))

    val networkState = api()
    val responseCallback = RideErrorCallback(callback, 10)
    val call = NetworkClients.userService().validateLocation(json, req)
    networkState.enqueueCall(call, responseCallback)
    validateCall = call
  }
  
  @JvmStatic
  fun fetchDirectionMatrix(req: RTDirectionMatrixRequest, callback: ClickListener?) {
    val previousCall = matrixCall
    if (previousCall != null) previousCall.cancel()
    val networkState = api()
    val responseCallback = ResponseErrorCallback(15, callback, false)
    val call = NetworkClients.userService().getCabLocationDetails(req)
    networkState.enqueueCall(call, responseCallback)
    matrixCall = call
  }
  
  @JvmStatic
  fun fetchRates(callback: ClickListener?) {
    val networkState = api()
    val responseCallback = ResponseErrorCallback(callback, 27)
    networkState.enqueueCall(NetworkClients.userService().getCurrentBookingTracking(), responseCallback)
  }
  
}
