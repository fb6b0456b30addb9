package app.obdelin

import android.os.Handler
import android.os.Looper
import app.booking.BackgroundTask
import app.booking.GeocodingTask
import app.booking.callbacks.AddressResolver
import app.location.GeocodeRetryListener
import app.place.db.GeocodeResultListener
import app.ui2.TaskRunnable
import com.prinorel.sytenor.repository.network.responses.RTPlace

class LocationLookupCallback(
    private val place: RTPlace,
    private val viewModel: LocationViewModel,
    private val latitude: Double,
    private val longitude: Double
) : GeocodeRetryListener, GeocodeResultListener {

    override fun onRetry() {
        val appContext = viewModel.context.applicationContext
        val retryCallback = LocationLookupCallback(place, viewModel, latitude, longitude)
        AddressResolver.resolveAddress(
            appContext,
            latitude,
            longitude,
            retryCallback
        )
    }

    override fun onSuccess(address: String?, results: List<*>?) {
        Handler(Looper.getMainLooper()).post(
            BackgroundTask(
                place,
                results,
                viewModel,
                address
            )
        )
    }

    override fun onError(errorMessage: String) {
        Handler(Looper.getMainLooper()).post(
            GeocodingTask(
                place,
                viewModel,
                latitude,
                longitude
            )
        )
    }

    override fun onWarning(warningMessage: String?) {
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
