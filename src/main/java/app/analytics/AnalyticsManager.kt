package app.analytics

import app.core.AppContainer
import kotlinx.coroutines.Dispatchers
import api.AuthCallback
import api.ProfileApi
import app.booking3.UserSession
import app.network2.NetworkState
import app.network2.TaxiServiceApi
import android.app.Application
import com.prinorel.sytenor.common.RTApplication
import com.prinorel.sytenor.repository.network.requests.RTGoogleAnalyticsRequest
import com.prinorel.sytenor.repository.network.requests.RTSaveFlowIdDetailsRequest
import com.google.gson.Gson
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.concurrent.LinkedBlockingQueue
import app.analytics.AppUtils as AnalyticsUtils

object AnalyticsManager {
    val TAG = AnalyticsManager::class.java.simpleName
    val scope = CoroutineScope( Dispatchers.IO )
    @get:JvmName("currentFlowId") var flowId: String? = null
    @get:JvmName("currentPreviousFlowId") var previousFlowId: String? = null
    val preferences = AppContainer.application().preferences
    val appContext = AppContainer.application().applicationContext

    /** Shared queue */
    val queue = LinkedBlockingQueue<suspend () -> Unit>()

    /** Worker flag */
    @Volatile private var isProcessing = false

    lateinit var application: Application

    fun clearFlowIdDetails() {
        preferences.editor.putString("save_flow_id_details", Gson().toJson(null)).apply()
        RTApplication.isDialogShowing = false
    }

    /** Pull next queued action and run it */
    fun processQueue() {
        synchronized(this) {
            if (queue.isEmpty()) {
                isProcessing = false // nothing to do, release lock
                return
            }
        }

        val action = queue.poll()

        scope.launch {
            action()
            // Continue with the next queued action
            processQueue()
        }

    }

    @JvmStatic
    fun getFlowId(): String? {
        if( RTApplication.isDialogShowing ) {
            val saveFlowIdResponse: RTSaveFlowIdDetailsRequest? = preferences.getSaveFlowIdDetails()
            return saveFlowIdResponse?.getFlowId()
        } else {
            if( flowId == null ) {
                flowId = AnalyticsUtils.generateFlowId()
            }
            return flowId
        }
    }

    @JvmStatic
    fun getPreviousFlowId(): String? {
        if( RTApplication.isDialogShowing ) {
            val saveFlowIdResponse: RTSaveFlowIdDetailsRequest? = preferences.getSaveFlowIdDetails()
            return saveFlowIdResponse?.getPreviousFlowId()
        } else {
            return previousFlowId
        }
    }

    fun rotateFlowId() {
        if( RTApplication.shouldClearPreviousFlowId )  {
            previousFlowId = null
            RTApplication.shouldClearPreviousFlowId = false
        } else {
            previousFlowId = flowId
        }
        flowId = AnalyticsUtils.generateFlowId()
    }

    /**
     * Sends analytics information to the server.
     * This method queues the request and processes them in the order received
     * (FIFO) using an internal queue and a coroutine scope. It
     * supports both unauthenticated and authenticated flows, automatically
     * choosing the appropriate endpoint based on the user's session state.
     *
     * @param request The `RTGoogleAnalyticsRequest` containing the data to be
     *   transmitted to the analytics endpoint.
     */
    fun sendEvent(request: RTGoogleAnalyticsRequest) {

        scope.launch {

            // Create action as suspend function
            val action: suspend () -> Result<Unit> = {
                // Execute using completion with a CompletableDeferred
                // This allows us to accept callback-based APIs
                val deferred = CompletableDeferred<Result<Unit>>()
                val profileApi = ProfileApi.instance
                val ak = preferences.getSyncData()?.analyticsAccessToken ?: "YOUR_ANALYTICS_KEY"
                val call = if (UserSession.hasToken()) {
                    (NetworkState.analyticsService.value as TaxiServiceApi).sendGoogleAnalytics(ak, request)
                } else {
                    (NetworkState.analyticsServiceNoAuth.value as TaxiServiceApi).sendGoogleAnalytics(ak, request)
                }

                // Make the API call with callback
                val authCallback = AuthCallback(ResultCallbackAdapter(deferred))
                NetworkState.enqueueCall(call, authCallback)
                deferred.await()
            }

            // Add to our queue, and start processing if not already processing: under the lock
            // that the worker takes to release the flag, so one worker runs at a time
            synchronized(this@AnalyticsManager) {
                queue.offer { action() }
                if (!isProcessing) {
                    isProcessing = true

                    // Start processing using coroutines
                    processQueue()

                }
            }
        }

    }

}
