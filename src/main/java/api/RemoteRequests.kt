/*
 * Exposes location, geocoding and booking endpoints as static methods. Each builds a Retrofit call
 * from NetworkClients and enqueues it on the NetworkState from api(), with a ResponseErrorCallback
 * or RideErrorCallback routing the result to the caller's listener. Location validation and the
 * direction matrix keep their latest call in validateCall and matrixCall and cancel it before
 * sending another. The other methods do not track their calls.
 */
package api

import app.booking.callbacks.BookingState
import listener.ClickListener
import app.network.ResponseCallback
import app.pelreto.BookingRequestState
import app.network2.NetworkClients
import app.network2.NetworkState
import app.booking.callbacks.NearbyCabsCallback
import app.network2.TaxiServiceApi
import com.prinorel.sytenor.repository.network.requests.RTBidBookingTimeoutRequest
import com.prinorel.sytenor.repository.network.requests.RTConfirmBookingRequest
import com.prinorel.sytenor.repository.network.requests.RTDirectionMatrixRequest
import com.prinorel.sytenor.repository.network.requests.RTNearbyCabsRequest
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
  
  /**
   * stateRideNow (index 2) falls through to apiManager, so api() works on the same object as
   * AppVersionChecker. The cast in api() throws if that object is not a NetworkState.
   */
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
    // Geocoding calls are not tracked or cancelled, so overlapping requests all deliver to their
    // listeners.
    networkState.enqueueCall(NetworkClients.userServiceNoAuth().getGeocodingByUrl(url), responseCallback)
  }
  
  @JvmStatic
  fun validateLocation(req: RTValidateLocationRequest, callback: ResponseCallback?) {
    // Cancelling the previous validation first stops an older location check from reporting after
    // a newer one.
    val previousCall = validateCall
    if (previousCall != null) previousCall.cancel()
    // The JSON built from BookingRequestState is passed as validateLocation's first argument,
    // alongside req.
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
    // This overload gives failures error code 15 and the tag error_distance_matrix.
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
  
  /** Books the cab (v5/book-cab); [events] is the analytics events header, [durationValue] the ride-later time. */
  @JvmStatic
  fun confirmBooking(events: String, durationValue: Long?, req: RTConfirmBookingRequest, callback: ResponseCallback?) {
    api().enqueueCall(NetworkClients.userService().confirmBooking(events, durationValue, req), RideErrorCallback(callback, 3))
  }

  @JvmStatic
  fun fetchNearbyCabs(events: String?, req: RTNearbyCabsRequest, callback: NearbyCabsCallback?) {
    // A null events value is sent as an empty string. The NearbyCabsCallback constructor of
    // RideErrorCallback fixes code 4 and the tag error_near_by_cabs.
    api().enqueueCall(NetworkClients.userService().getNearbyCabs(events ?: "", req), RideErrorCallback(callback))
  }

  /** Reports a bid booking that timed out to the analytics host. */
  @JvmStatic
  fun bidBookingTimeout(accessToken: String, req: RTBidBookingTimeoutRequest, callback: ClickListener?) {
    // Uses the analyticsService client instead of userService, but is still enqueued through
    // api().
    api().enqueueCall((NetworkState.analyticsService.value as TaxiServiceApi).sendBidTimeoutAnalytics(accessToken, req), ResponseErrorCallback(callback, 0))
  }
}
