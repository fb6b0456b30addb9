/*
 * Receives the outcome of a reverse-geocoding lookup for one place and coordinate pair, and hands
 * each outcome to the main thread as a runnable built from the same place and view model. Success,
 * failure and warning each post a different task. Retry starts a fresh lookup through
 * AddressResolver, so every later outcome arrives back here.
 */
package app.obdelin

import android.os.Handler
import android.os.Looper
import app.booking.BackgroundTask
import app.booking.GeocodingTask
import app.booking.callbacks.AddressResolver
import app.location.GeoCoderCallback
import app.ui2.TaskRunnable
import com.prinorel.sytenor.repository.network.responses.RTPlace

class LocationLookupCallback(
    private val place: RTPlace,
    private val viewModel: LocationViewModel,
    private val latitude: Double,
    private val longitude: Double
) : GeoCoderCallback {

    fun onRetry() {
        val appContext = viewModel.application.applicationContext
        // A new instance with identical fields receives the retried result, and nothing here
        // counts or caps retries.
        val retryCallback = LocationLookupCallback(place, viewModel, latitude, longitude)
        AddressResolver.resolveAddress(
            appContext,
            latitude,
            longitude,
            retryCallback
        )
    }

    override fun onSuccess(address: String) {
        val results = emptyList<Any>()
        // Posting to the main looper makes the task run on the UI thread, whatever thread the
        // geocoder reports from.
        Handler(Looper.getMainLooper()).post(
            BackgroundTask(
                place,
                results,
                viewModel,
                address
            )
        )
    }

    override fun onFailure(errorMessage: String) {
        Handler(Looper.getMainLooper()).post(
            GeocodingTask(
                place,
                viewModel,
                latitude,
                longitude
            )
        )
    }

    fun onWarning(warningMessage: String?) {
        Handler(Looper.getMainLooper()).post(
            TaskRunnable(
                place,
                viewModel,
                warningMessage,
                16
            )
        )
    }
}
