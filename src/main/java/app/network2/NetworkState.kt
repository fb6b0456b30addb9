package app.network2

import app.network.BaseRetrofitCallback
import com.prinorel.sytenor.common.RTApplication
import listener.ClickListener
import okhttp3.Request
import okhttp3.RequestBody
import retrofit2.Call
import java.util.concurrent.CopyOnWriteArrayList

object NetworkState {
    var refreshingToken: Boolean = false
    val pendingRequests = CopyOnWriteArrayList<Request>()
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

    fun enqueueCall(call: Call<Any?>?, callback: BaseRetrofitCallback) {
        if (RTApplication.isReady) {
            call!!.enqueue(callback)
        } else {
            (callback.listener as ClickListener).onNotReady()
        }
    }

    fun uploadFile(contentType: String, url: String?, file: RequestBody, callback: BaseRetrofitCallback) {
        enqueueCall(NetworkClients.userServiceNoAuth().uploadToUrl(contentType, url, file), callback)
    }
}
