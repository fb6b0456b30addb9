/*
 * Manages fused location updates and holds the state that LocationCallbackHandler reads and
 * writes. The client, request and callback are created lazily on first use and then reused, so
 * requestLocationUpdates and removeLocationUpdates both work with the same callback object.
 * requestLocationUpdates first removes any earlier registration, then registers the callback
 * with the fused location client. notifyLastLocation polls every retryDelayMillis on a
 * main-looper handler until lastLocation is set, and the callback handler clears those pending
 * polls when a fix arrives.
 */
package app.booking.callbacks

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import android.util.Log
import app.booking3.BookingConfig
import app.booking3.LocationUpdate
import app.core.AppContainer
import org.greenrobot.eventbus.EventBus as AppEventBus
import util.text.TextHelpers
import androidx.core.content.ContextCompat
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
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
                AppContainer.getInstance().crashlytics?.recordException(exception)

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
            return context != null && (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
        }
    }

    /**
     * The fused location client, created on first access.
     */
    val apiClient = lazy { LocationServices.getFusedLocationProviderClient(context) }

    /**
     * Built once from BookingConfig timeouts after argument checks. A min update interval of -1
     * falls back to the interval, and any other value is capped by it: interval 10000 with min
     * 5000 gives 5000, and with min 20000 gives 10000.
     */
    val locationRequest = lazy {
        val intervalMillis = BookingConfig.longTimeoutMillis
        val minUpdateIntervalMillis = BookingConfig.shortTimeoutMillis
        LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, intervalMillis)
            .setMinUpdateIntervalMillis(minUpdateIntervalMillis)
            .build()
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
        apiClient.value.removeLocationUpdates(locationCallback.value)
    }

    /**
     * Requests location updates for the location callback on the given looper,
     * or on the current thread's looper if none is given.
     */
    fun requestLocationUpdates(looper: Looper?) {
        // Each call starts by dropping the previous registration for this callback.
        this.removeLocationUpdates()
        // With no looper given, updates arrive on the calling thread's looper.
        apiClient.value.requestLocationUpdates(locationRequest.value, locationCallback.value, looper)
    }
}
