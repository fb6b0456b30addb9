/*
 * Manages fused location updates and holds the state that LocationCallbackHandler reads and
 * writes. The client, request and callback are created lazily on first use and then reused, so
 * requestLocationUpdates and removeLocationUpdates both work with the same callback object.
 * requestLocationUpdates first removes any earlier registration, then builds a registration and
 * posts it to the API manager's handler. notifyLastLocation polls every retryDelayMillis on a
 * main-looper handler until lastLocation is set, and the callback handler clears those pending
 * polls when a fix arrives.
 */
package app.booking.callbacks

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import android.os.WorkSource
import android.util.Log
import app.booking3.BookingConfig
import app.booking3.LocationUpdate
import app.checks.ArgumentChecks
import app.continuations.IgnoreResultContinuation
import app.core.AppContainer
import app.crash.core.NonFatalLogTask
import app.events.AppEventBus
import app.executors.DirectExecutor
import app.factories.ContextFactory
import app.gms.api.ApiClientBase
import app.gms.api.internal.ApiCallMessage
import app.gms.api.internal.CallbackHolder
import app.gms.api.internal.CallbackKey
import app.gms.api.internal.RegisterListenerTask
import app.gms.api.internal.RegistrationPair
import app.gms.builders.RegistrationBuilder
import app.gms.calls.RemoteUnregisterCall
import app.gms.register.ListenerRegistration
import app.gms.unregister.ListenerUnregistration
import app.location.LocationClient
import app.location.LocationUpdateCallback
import app.location.PriorityValidator
import app.location.fused.FusedLocationClient
import app.permissions.PermissionHelper
import util.text.TextHelpers
import app.tasks.TaskSource
import com.google.android.gms.internal.measurement.K1_2
import com.google.android.gms.location.LocationRequest
import java.util.concurrent.TimeUnit

class ActivityStateUtils(context: Context) {

    companion object {
        val TAG: String = JsonValidator::class.java.simpleName

        /**
         * Returns true when either the GPS or the network provider is enabled; any exception is
         * logged, reported as a non-fatal crash and yields false.
         */
        fun isLocationEnabled(context: Context): Boolean {
            try {
                val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager;

                val isGPSEnabled = manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                val isNetworkEnabled = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)

                val isAvailable = isGPSEnabled || isNetworkEnabled

                return isAvailable
            } catch (exception: Exception) {

                val message = TextHelpers.concatNamed("checkLocationProvidersAvailability: Caught exception: ",
                    exception.message,
                    "message"
                )

                // record the exception as a non-fatal crash report
                val crashTracker = AppContainer.getInstance().crashTracker
                // Reporting is skipped when no crash tracker is set; otherwise a NonFatalLogTask
                // stamped with the current time and thread goes to the controller's worker.
                if (crashTracker != null) {
                    val controller = crashTracker.core.controller
                    val thread = Thread.currentThread()
                    val currentTimeMillis = System.currentTimeMillis()
                    val task = NonFatalLogTask(controller, currentTimeMillis, exception, thread)
                    TextHelpers.submitTask(controller.worker, task)
                }

                Log.e(
                    TAG,
                    message
                )

                return false
            }
        }

        /**
         * Waits 10 s (10000 ms) between notifyLastLocation retries; staleIntervalNanos is 30 s in
         * nanoseconds, compared against elapsedRealtimeNanos differences by
         * LocationCallbackHandler.
         */
        val retryDelayMillis = TimeUnit.SECONDS.toMillis(10);
        val staleIntervalNanos: Long = TimeUnit.SECONDS.toNanos(30)

        /**
         * Either coarse or fine permission is enough; a null context counts as having neither.
         */
        fun hasLocationPermission(context: Context?): Boolean {
            return context != null && (PermissionHelper.hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                    || PermissionHelper.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION))
        }
    }

    /**
     * Created by ContextFactory on first access and cast to LocationClient and FusedLocationClient
     * by the update methods.
     */
    val apiClient = lazy(ContextFactory(context, 5));

    /**
     * Built once from BookingConfig timeouts after argument checks. A min update interval of -1
     * falls back to the interval, and any other value is capped by it: interval 10000 with min
     * 5000 gives 5000, and with min 20000 gives 10000.
     */
    val locationRequest = lazy {
        val intervalMillis = BookingConfig.longTimeoutMillis
        ArgumentChecks.checkArgument("intervalMillis must be greater than or equal to 0", intervalMillis >= 0L)
        PriorityValidator.validate(100)
        val minUpdateIntervalMillis = BookingConfig.shortTimeoutMillis
        ArgumentChecks.checkArgument(
            "minUpdateIntervalMillis must be greater than or equal to 0, or IMPLICIT_MIN_UPDATE_INTERVAL",
            minUpdateIntervalMillis == -1L || minUpdateIntervalMillis >= 0L
        )
        LocationRequest(
            100,
            intervalMillis,
            if (minUpdateIntervalMillis == -1L) intervalMillis else Math.min(minUpdateIntervalMillis, intervalMillis),
            Math.max(0L, intervalMillis),
            Long.MAX_VALUE,
            Long.MAX_VALUE,
            Int.MAX_VALUE,
            0.0f,
            true,
            intervalMillis,
            0,
            0,
            false,
            WorkSource(null),
            null
        )
    }

    /**
     * A single lazy instance, so registration and removal use the same callback object.
     */
    val locationCallback = lazy { LocationCallbackHandler(this) }

    val handler: Handler?

    var firstFix = true;

    /**
     * Without a main looper, handler stays null and notifyLastLocation never retries.
     */
    init {
        val mainLooper: Looper? = Looper.getMainLooper()

        handler = if (mainLooper != null) Handler(mainLooper) else null;
    }

    var lastLocation: Location? = null

    /**
     * Posts the stored fix at once. If there is none yet, it reschedules itself every
     * retryDelayMillis until one arrives, and LocationCallbackHandler cancels the pending retry by
     * clearing the handler's queue.
     */
    fun notifyLastLocation() {
        val location = lastLocation
        if (location == null) {
            handler?.postDelayed({
                notifyLastLocation()
            }, retryDelayMillis)
        } else {
            AppEventBus.getDefault().post(LocationUpdate(location, 1))
        }
    }

    /**
     * Removes location updates for the location callback.
     */
    fun removeLocationUpdates() {
        // Unregisters by a key made of the callback and its class simple name; the returned task's
        // result is discarded through DirectExecutor.
        val client = apiClient.value as LocationClient
        val callback: LocationUpdateCallback = locationCallback.value
        val apiClientBase: ApiClientBase = client as FusedLocationClient
        val listenerType = LocationUpdateCallback::class.java.simpleName
        ArgumentChecks.checkNotNull(callback, "Listener must not be null")
        ArgumentChecks.checkNotEmpty(listenerType, "Listener type must not be empty")
        apiClientBase.unregisterListener(CallbackKey(callback, listenerType), 2418)
            .continueWith(DirectExecutor.instance, IgnoreResultContinuation.instance)
    }

    /**
     * Requests location updates for the location callback on the given looper,
     * or on the current thread's looper if none is given.
     */
    fun requestLocationUpdates(looper: Looper?) {
        // Each call starts by dropping the previous registration for this callback.
        this.removeLocationUpdates()

        val client = apiClient.value as LocationClient
        val request: LocationRequest = locationRequest.value
        val callback: LocationUpdateCallback = locationCallback.value
        val fusedClient = client as FusedLocationClient
        var callbackLooper = looper
        // With no looper given, the caller's thread must have one, or the null check fails.
        if (callbackLooper == null) {
            callbackLooper = Looper.myLooper()
            ArgumentChecks.checkNotNull(callbackLooper, "invalid null looper")
        }
        val listenerType = LocationUpdateCallback::class.java.simpleName
        ArgumentChecks.checkNotNull(callback, "Listener must not be null")
        // The holder ties the callback to its looper and is shared by the register and unregister
        // calls, so the registration can be undone through the same holder.
        val holder = CallbackHolder(callbackLooper, callback, listenerType)
        val unregisterCall = RemoteUnregisterCall(fusedClient, holder)
        val registerCall = K1_2(28, unregisterCall, request)
        val builder = RegistrationBuilder()
        builder.registerFunction = registerCall
        builder.unregisterFunction = unregisterCall
        builder.holder = holder
        builder.methodKey = 2436
        val key = holder.key as CallbackKey?
        ArgumentChecks.checkNotNull(key, "Key must not be null")
        val builderHolder = builder.holder as CallbackHolder
        val methodKey = builder.methodKey
        val registration = ListenerRegistration(builder, builderHolder, methodKey)
        val unregistration = ListenerUnregistration(builder, key)
        // Fails if the holder's key has been cleared, meaning the listener was already released.
        ArgumentChecks.checkNotNull(builderHolder.key as CallbackKey?, "Listener has already been released.")
        val apiManager = fusedClient.apiManager
        // The call is prepared against a new TaskSource and posted as a message, carrying the
        // current request counter, to the API manager's handler, so registration completes
        // asynchronously after this method returns.
        val taskSource = TaskSource()
        apiManager.prepareCall(taskSource, methodKey, fusedClient)
        val task = RegisterListenerTask(RegistrationPair(registration, unregistration), taskSource)
        val requestCounter = apiManager.requestCounter
        val message = ApiCallMessage(task, requestCounter.get(), fusedClient)
        val managerHandler = apiManager.handler
        managerHandler.sendMessage(managerHandler.obtainMessage(8, message))
    }
}
