package repository

import app.network2.NetworkClients
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Puts a file to a pre-signed address (no app authorisation: the address carries its own). The
 * callback is told whether the upload succeeded.
 */
object UploadRepository {

    val api: UploadRepository get() = this

    fun uploadFile(contentType: String, url: String, file: RequestBody, onResult: (Boolean) -> Unit) {
        NetworkClients.userServiceNoAuth().uploadToUrl(contentType, url, file).enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                onResult(response.isSuccessful)
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                onResult(false)
            }
        })
    }
}
