/*
 * Watches responses for HTTP 503 and, when the server's error body reports maintenance, sets a
 * global flag and posts the message on EventBus. RTApplication.isSoundEnabled serves as that flag.
 * Once it is set, later 503s are neither parsed nor announced until a non-503 response clears it.
 * Failures while reading the body are recorded with the crash reporter and logged, and the
 * original response is returned unchanged.
 */
package app.network2

import android.util.Log
import app.booking3.MessageHolder
import com.prinorel.sytenor.common.RTApplication
import com.prinorel.sytenor.repository.network.error.RTCommonErrorResponse
import com.prinorel.sytenor.repository.network.error.RTErrorResponse
import app.core.AppContainer
import org.greenrobot.eventbus.EventBus
import okhttp3.Interceptor
import okhttp3.Response
import util.text.TextHelpers
import java.io.IOException

class MaintenanceInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // This call sits outside the try, so network failures still propagate to the caller.
        val response = chain.proceed(chain.request())

        try {
            if (response.code == 503) {

                // The lock is this instance, so it only serializes 503s that arrive through the
                // same client.
                synchronized(this) {
                    if (!RTApplication.isSoundEnabled) {
                        // peekBody buffers the whole body without consuming it, so the caller can
                        // still read the response afterwards.
                        val responseBody = response.body?.let { response.peekBody(Long.MAX_VALUE) }
                        val response1: RTCommonErrorResponse?
                        if (responseBody != null) {
                            // A Retrofit is built each time only to borrow its lenient Gson
                            // converter; its base URL plays no part.
                            val converter = NetworkClients.userRetrofit(NetworkClients.plainClient())
                                .responseBodyConverter<RTCommonErrorResponse>(
                                    RTCommonErrorResponse::class.java,
                                    arrayOfNulls<Annotation>(0)
                                )
                            response1 = converter.convert(responseBody)
                        } else {
                            response1 = null
                        }

                        // Only the first error entry is checked; an empty list makes get(0) throw,
                        // and the catch below records it.
                        val sharedPref: RTErrorResponse? =
                            response1?.commonError?.commonErrorList?.get(0)
                        val value: String = "SERVER_UNDER_MAINTENANCE"
                        if (value == sharedPref?.code) {
                            RTApplication.isSoundEnabled = true
                            EventBus.getDefault().post(MessageHolder(sharedPref?.message))
                        }
                    }
                }
            } else {
                // Any non-503 response clears the flag, so the next maintenance period is
                // announced again.
                RTApplication.isSoundEnabled = false
            }
        } catch (e: Exception) {
            val concatNamed = TextHelpers.concatNamed(
                "intercept: Caught Exception: ",
                e.message,
                "message"
            )
            val application = RTApplication.instance
            val crashReporter = AppContainer.current().crashlytics
            if (crashReporter != null) {
                crashReporter.recordException(e)
            }
            Log.e("g", concatNamed)
        }

        return response
    }
}
