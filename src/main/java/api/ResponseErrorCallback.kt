/*
 * Retrofit callback that pairs a listener with an error code and a tag handed to
 * BaseRetrofitCallback, and on success passes the response body to the listener's onSuccess. Each
 * public constructor fixes the code and tag for one kind of request. The Boolean, Byte and Char
 * parameters only pick an overload, and their values are never read.
 */
package api

import app.booking.ui.RemoteNotificationData
import app.callback.CallbackAdapter
import listener.ClickListener
import app.coupon.MapUiSettings
import app.dispatch.ActionDispatcher
import app.network.BaseRetrofitCallback
import app.requests.RequestCallback
import app.callbacks2.EmptyStateBinding
import app.ui.popup.MultiTypeCallback
import app.util.MultiTypeHolder
import results.RatingQuestionsListener
import retrofit2.Response

/**
 * Private, so codes and tags come only from the overloads below. Every listener type they accept
 * must be usable as a ClickListener.
 */
class ResponseErrorCallback private constructor(
  @JvmField val callback: ClickListener?,
  @JvmField val errorCode: Int,
  tag: String?
) : BaseRetrofitCallback(tag, callback) {
  constructor(callback: ClickListener?, errorCode: Int) : this(callback, errorCode, null as String?)
  
  /**
   * Example: fetchDirectionMatrix calls this with 15 and false, which gives errorCode 15 and the
   * tag error_distance_matrix.
   */
  constructor(errorCode: Int, callback: ClickListener?, distanceMatrixTag: Boolean) : this(callback, errorCode, "error_distance_matrix")
  
  constructor(callback: ClickListener?, errorCode: Int, couponsTag: Byte) : this(callback, errorCode, "error_coupons")
  
  constructor(callback: RequestCallback?, forUpdateCancellation: Byte) : this(callback, 9, "error_send_invoice")
  
  constructor(callback: EmptyStateBinding?) : this(callback, 29, "error_get_help_and_support")
  
  constructor(callback: ActionDispatcher?) : this(callback, 1, "error_get_aws_s3_upload_details")
  
  constructor(callback: MultiTypeHolder?) : this(callback, 14, "error_delete_favourite_location")
  
  constructor(callback: RatingQuestionsListener?) : this(callback, 8, "error_rating_questions")
  
  constructor(callback: ActionDispatcher?, sosTag: Byte) : this(callback, 26, "error_send_sos_alert")
  
  constructor(callback: MapUiSettings?) : this(callback, 12, "error_update_rating")
  
  constructor(callback: RequestCallback?) : this(callback, 6, "error_get_call_request_reasons")
  
  constructor(callback: RequestCallback?, historyTag: Char) : this(callback, 11, "error_submit_call_request")
  
  constructor(callback: RemoteNotificationData?, fetchTag: Char) : this(callback, 13, "error_add_favourite_location")
  
  constructor(callback: MultiTypeCallback?) : this(callback, 3, "error_booking_details")
  
  constructor(callback: RemoteNotificationData?, reasonsTag: Byte) : this(callback, 10, "error_share_booking_route")
  
  constructor(callback: CallbackAdapter?) : this(callback, 21, "error_outstation_places")
  
  constructor(callback: ClickListener?) : this(callback, 2, "error_add_booking_notes")
  
  constructor(callback: RemoteNotificationData?) : this(callback, 7, "error_get_cancel_reasons")
  
  override fun onSuccess(response: Response<*>) {
    // The listener must be non-null here or !! throws. body() may be null and is passed on as is.
    callback!!.onSuccess(response.body())
  }
}
