/*
 * Holds process-wide network state: one lazy value per client or service, each built on first
 * access by the matching ApiServiceLambda, plus the token-refresh flag and request queue used by
 * TokenRefreshInterceptor. enqueueCall gates asynchronous calls on network availability, and
 * uploadFile sends uploads through it on the unauthenticated user service.
 */
package app.network2

import app.network.BaseRetrofitCallback
import com.prinorel.sytenor.common.RTApplication
import listener.ClickListener
import okhttp3.Request
import okhttp3.RequestBody
import retrofit2.Call
import java.util.concurrent.CopyOnWriteArrayList

object NetworkState {
    // Read by the Java request helpers before they enqueue a call
    @JvmField
    val initialized: Boolean = true

    var refreshingToken: Boolean = false
    /**
     * A copy-on-write list lets retry iterate the queue while other threads add to it.
     */
    val pendingRequests = CopyOnWriteArrayList<Request>()
    /**
     * lazy's default mode is synchronized, so concurrent first access still builds each object
     * once.
     */
    val paytmService: Lazy<Any> = lazy(ApiServiceLambda.paytmService)
    val userServiceNoAuth = lazy(ApiServiceLambda.userServiceNoAuth)
    val userService = lazy(ApiServiceLambda.userService)
    val accountsServiceNoAuth = lazy(ApiServiceLambda.accountsServiceNoAuth)
    val accountsService = lazy(ApiServiceLambda.accountsService)

    val basicAuthClient = lazy(ApiServiceLambda.basicAuthClient)

    val authClient = lazy(ApiServiceLambda.authClient)

    val plainClient = lazy(ApiServiceLambda.plainClient)

    val analyticsServiceNoAuth = lazy(ApiServiceLambda.analyticsServiceNoAuth)

    val analyticsService = lazy(ApiServiceLambda.analyticsService)

    @JvmStatic
    fun enqueueCall(call: Call<*>?, callback: BaseRetrofitCallback) {
        // When offline, the call is never enqueued and the listener receives onError(null)
        // instead; the cast expects the listener to be a ClickListener.
        if (RTApplication.isNetworkAvailable) {
            (call as Call<Any?>).enqueue(callback)
        } else {
            (callback.listener as ClickListener).onError(null)
        }
    }

    @JvmStatic
    fun uploadFile(contentType: String, url: String?, file: RequestBody, callback: BaseRetrofitCallback) {
        // A null url throws at url!! before any call is created.
        enqueueCall(NetworkClients.userServiceNoAuth().uploadToUrl(contentType, url!!, file), callback)
    }
}
