package app.booking.ui2

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.prinorel.sytenor.repository.network.responses.RTBookingResponse
import com.prinorel.sytenor.repository.network.responses.RTDirectionMatrixResponse

/**
 * Base of the cab tracking view model: the tracked booking (its SOS alert and reloads from
 * SosAlertViewModel) and city, and the last direction matrix answer (distance and duration
 * of the cab to the pickup) that MultiTypeCallback kind 9 publishes.
 */
abstract class BaseTrackingViewModel(application: Application) : SosAlertViewModel(application) {
    var cityId: Int? = null
    var distance: Int? = null
    var duration: Int? = null
    val directionMatrix: Lazy<MutableLiveData<RTDirectionMatrixResponse>> = lazy { MutableLiveData<RTDirectionMatrixResponse>() }

    /** Receives the booking that a tracking request loaded. */
    abstract fun onBookingDetails(bookingDetails: RTBookingResponse)

    /** A reloaded booking (SosAlertViewModel.refreshBooking) is shown as a tracking request's. */
    override fun onBookingResponse(bookingResponse: RTBookingResponse?) {
        bookingResponse?.let { onBookingDetails(it) }
    }
}
