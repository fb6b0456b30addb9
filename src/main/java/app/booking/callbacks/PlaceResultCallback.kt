/*
 * Routes location and places lookup results back to the booking view models by type and posts each
 * follow-up task to the main thread through a Handler on the main Looper. obj is cast to an
 * AddressType for type 1 and in both error callbacks. For other types it is cast to an RTPlace in
 * onLocationReady and onPlacesResult, and in those paths the view model must be a
 * CabSelectionViewModel.
 */
package app.booking.callbacks

import android.os.Handler
import android.os.Looper
import app.booking.BackgroundTask
import app.booking.CabSelectionViewModel
import app.booking.GeocodingTask as PlaceAddressRunnable
import app.booking3.AddressType
import app.location.LocationCallback
import app.place.db.PlacesCallback
import app.ui2.TaskRunnable
import com.prinorel.sytenor.repository.network.responses.RTPlace

class PlaceResultCallback(private val bookingViewModel: BookingViewModel, private val obj: Any, private val latitude: Double, private val longitude: Double, private val type: Int) : LocationCallback,
    PlacesCallback {

    override fun onLocationReady() {
        when {
            // For type 1, a shared ride resolves the address through AddressResolver, using the
            // callback of a new PlaceResultCallback built with type 0. A ride that is not shared
            // posts an AddressRunnable instead.
            type == 1 -> if (bookingViewModel.isSharedRide) {
                AddressResolver.resolveAddress(
                    bookingViewModel.application.applicationContext,
                    latitude, longitude, PlaceResultCallback(bookingViewModel, obj as AddressType, latitude, longitude, 0).geoCoderCallback()
                )
            } else {
                Handler(Looper.getMainLooper()).post(
                    AddressRunnable(
                        bookingViewModel,
                        obj as AddressType,
                        latitude,
                        longitude,
                        0
                    )
                )
            }
            else -> {
                // If the view model is not a CabSelectionViewModel or obj is not an RTPlace, these
                // casts throw ClassCastException.
                Handler(Looper.getMainLooper()).post(
                    PlaceAddressRunnable(
                        this.latitude,
                        this.longitude,
                        bookingViewModel as CabSelectionViewModel,
                        this.obj as RTPlace
                    )
                )
            }
        }
    }

    override fun onPlacesResult(s: String?, list: List<RTPlace>?) {
        when {
            type == 1 -> {
                // For type 1, a null list becomes empty through orEmpty. The other branch passes
                // the list as it is, including null.
                Handler(Looper.getMainLooper()).post(
                    BackgroundTask(
                        bookingViewModel as CabSelectionViewModel,
                        list.orEmpty(),
                        obj as AddressType,
                        s
                    )
                )
            }
            else -> {
                Handler(Looper.getMainLooper()).post(
                    BackgroundTask(
                        s,
                        bookingViewModel as CabSelectionViewModel,
                        obj as RTPlace,
                        list,
                        0
                    )
                )
            }
        }
    }

    /**
     * errorMessage is not used. AddressRunnable with transformerType 1 runs the same reset and
     * geocode steps as type 0.
     */
    override fun onError(errorMessage: String) {
        Handler(Looper.getMainLooper()).post(
            AddressRunnable(
                bookingViewModel,
                obj as AddressType,
                latitude,
                longitude,
                1
            )
        )
    }

    /**
     * The failure text is handed to TaskRunnable with mode 2 for the given address type.
     */
    override fun onFailure(str: String?) {
        Handler(Looper.getMainLooper()).post(
            TaskRunnable(
                bookingViewModel,
                obj as AddressType,
                str,
                2
            )
        )
    }
}
