/*
 * Counterpart of ResponseErrorCallback for ride requests whose listener is a ResponseCallback. It
 * has the same code-and-tag overloads, where Byte and Char parameters only select an overload. It
 * also overrides onResponseReceived to pass the raw Response to onErrorResponse.
 */
package api

import app.booking.callbacks.NearbyCabsCallback
import app.booking.confirm.CancelReasonsCallback
import app.booking.ui.RemoteNotificationData
import app.callback.CallbackAdapter
import app.network.ResponseCallback
import app.network.BaseRetrofitCallback
import app.requests.RequestCallback
import c8.TaggedCallback
import retrofit2.Response

class RideErrorCallback private constructor(
  @JvmField val callback: ResponseCallback?,
  @JvmField val errorCode: Int,
  tag: String?
) : BaseRetrofitCallback(tag, callback) {
  /**
   * Leaves the tag null. RemoteRequests uses it with code 10 for location validation and code 3
   * for confirming a booking.
   */
  constructor(callback: ResponseCallback?, errorCode: Int) : this(callback, errorCode, null as String?)
  
  constructor(callback: NearbyCabsCallback?) : this(callback, 4, "error_near_by_cabs")
  
  
  constructor(callback: CallbackAdapter?, ongoingTag: Char) : this(callback, 13, "error_update_running_booking_payment")
  
  constructor(callback: RequestCallback?, rentalTag: Byte) : this(callback, 15, "error_get_rental_fares")
  
  constructor(callback: RequestCallback?) : this(callback, 5, "error_near_by_local_cabs")
  
  constructor(callback: ResponseCallback?) : this(callback, 14, "error_get_packages")
  
  constructor(callback: CallbackAdapter?) : this(callback, 11, "error_out_station")
  
  constructor(callback: CancelReasonsCallback?) : this(callback, 6, "error_get_ride_now_cancel_reasons")
  
  constructor(callback: TaggedCallback?) : this(callback, 1, "error_cancel_ride_now_booking")
  
  constructor(callback: CallbackAdapter?, offerTag: Byte) : this(callback, 0, "error_cancel_booking")
  
  constructor(callback: RemoteNotificationData?) : this(callback, 7, "error_get_ride_now_booking_details")
  
  /**
   * Forwards the whole Response, not just its body, so the listener can inspect the status and
   * error content. callback must be non-null here.
   */
  override fun onResponseReceived(response: Response<*>) {
    this.callback!!.onErrorResponse(response)
  }
  
  override fun onSuccess(response: Response<*>) {
    this.callback!!.onSuccess(response.body())
  }
}
