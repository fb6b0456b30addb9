/*
 * Retrofit callback for attachment requests. caseType 0 hands the stored data, cast to
 * RTAttachmentDetails, to the listener whatever the response status. Any other caseType forwards
 * the stored File's name, and only when the response succeeded.
 */
package api

import com.prinorel.sytenor.repository.network.requests.RTAttachmentDetails
import listener.ClickListener
import app.network.BaseRetrofitCallback
import retrofit2.Response
import java.io.File

class AttachmentCallback(
  @JvmField val callback: ClickListener?,
  @JvmField val data: Any?,
  @JvmField val caseType: Int
) : BaseRetrofitCallback(null as String?, callback) {
  override fun onSuccess(response: Response<*>) {
    when (this.caseType) {
      0 -> this.callback!!.onSuccess(this.data as RTAttachmentDetails?)
      else -> if (response.isSuccessful()) {
        val name = (this.data as File).name
        this.callback!!.onSuccess(name)
      }
    }
  }
}
