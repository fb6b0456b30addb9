/*
 * Handles HTTP 401 on token-bearing clients by refreshing the bearer token and replaying the
 * failed request. Under this interceptor's lock, a 401 either starts a refresh, if
 * NetworkState.refreshingToken is clear, or is queued in pendingRequests and returned as is. retry
 * runs the refresh synchronously on the unauthenticated user service, stores the new token and
 * proceeds again with fresh headers. If the refresh is refused, logout clears the shared state and
 * cancels calls on the auth client. IOExceptions propagate; other exceptions are logged, and the
 * response is returned.
 */
package app.network2

import android.util.Log
import app.analytics.isNonEmptyList
import app.booking3.PaymentHelper
import app.booking3.UserSession
import com.prinorel.sytenor.common.RTApplication
import com.prinorel.sytenor.repository.network.responses.RTCommonMessageResponse
import app.core.AppContainer
import org.greenrobot.eventbus.EventBus
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import app.text.StringUtils
import util.text.TextHelpers
import java.io.IOException

class TokenRefreshInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        var response: Response = chain.proceed(request)
        try {
            if (response.code == 401) {
                // A second 401 waits on this lock while a refresh runs, then checks the flag.
                synchronized(this) {
                    if (!NetworkState.refreshingToken) {
                        response = retry(request, chain, response)
                    } else {
                        NetworkState.pendingRequests.add(request)
                    }
                }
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
            Log.e("f", concatNamed)
            // IOException is rethrown so OkHttp reports a network failure; other exceptions fall
            // through to return the current response.
            if (e is IOException) throw e
        }
        return response
    }

    companion object {
        /**
         * Clears the refresh flag and queue, cancels queued and running calls on the auth client's
         * dispatcher (building that client first if needed), and posts a PaymentHelper event.
         */
        fun logout() {
            Log.d("f", "RTAuthorizationInterceptor: intercept: logging out")
            NetworkState.refreshingToken = false
            NetworkState.pendingRequests.clear()
            NetworkClients.authClient().dispatcher.cancelAll()
            EventBus.getDefault().post(PaymentHelper())
        }

        fun retry(
            request: Request,
            chain: Interceptor.Chain,
            response: Response
        ): Response {
            val url = request.url.toUrl()
            Log.e("f", "Token failure for: $url")
            // The flag is set before the refresh call; every path below clears it again, either
            // directly or through logout.
            NetworkState.refreshingToken = true

            // This client has no TokenRefreshInterceptor, so a 401 on the refresh call cannot
            // re-enter this code.
            val userService = NetworkClients.userServiceNoAuth()
            val prefs = UserSession.prefs
            val token = prefs.prefs.getString("refresh_token", null)
            val call = userService.refreshAuthToken(token)
            var responseClosed = false
            try {
                // execute() blocks this OkHttp thread while the lock is held, so other 401s on
                // this interceptor wait for it.
                val authResponse: retrofit2.Response<RTCommonMessageResponse> = call.execute()
                if (authResponse.isSuccessful) {
                    // The new token comes from the Token response header, not the body.
                    // SharedPreferences.apply updates memory at once, so the addHeaders call below
                    // already sees it.
                    val newToken = authResponse.headers()["Token"]
                    prefs.editor.putString("token", newToken).apply()
                    if (isNonEmptyList(NetworkState.pendingRequests)) {
                        for (pendingRequest in NetworkState.pendingRequests) {
                            if (pendingRequest != null) {
                                // The rebuilt request is not used; queued requests are not sent again here
                                NetworkClients.addHeaders(
                                    pendingRequest,
                                    true
                                )
                            }
                        }
                        NetworkState.pendingRequests.clear()
                    }
                    NetworkState.refreshingToken = false

                    // Add auth header to the original request
                    val authenticatedRequest = NetworkClients.addHeaders(request, true)
                    // The 401 response is closed to release its connection before the request is
                    // sent again.
                    response.close()
                    responseClosed = true
                    return chain.proceed(authenticatedRequest)
                } else if (authResponse.code() == 401) {
                    logout()
                } else {
                    logout()
                }
            } catch (exception: Exception) {
                // Any exception clears the flag so later 401s can attempt a refresh again.
                NetworkState.refreshingToken = false
                // The log message drops the user API host prefix from the URL.
                val message = "retry: Caught Exception while closing response for " +
                    StringUtils.replace(
                        url.toString(),
                        "https://user-api.rideservice.example/",
                        ""
                    ) +
                    ": " + exception.message
                val application = RTApplication.instance
                val crashReporter = AppContainer.current().crashlytics
                if (crashReporter != null) {
                    crashReporter.recordException(exception)
                }
                Log.e("f", message)
                // Once the first response is closed, the exception is rethrown; before that point,
                // the original 401 response is returned.
                if (responseClosed) throw exception
            }
            return response
        }
    }
}
