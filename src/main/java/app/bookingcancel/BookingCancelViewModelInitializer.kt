/*
 * Supplies the initializers that the view model's lazy fields use to create their observable
 * holders. Each shared instance fixes a kind, and invoke builds a new holder of the type for that
 * kind.
 */
package app.bookingcancel

import androidx.lifecycle.MutableLiveData
import app.booking3.ObservableValue
import com.prinorel.sytenor.repository.network.responses.RTBookingCancelResponse
import kotlin.jvm.internal.Lambda

class BookingCancelViewModelInitializer(arity: Int, private val kind: Int) : Lambda<Any>(arity), Function0<Any> {
    companion object {
        val liveDataInit = BookingCancelViewModelInitializer(0, 0)
        val eventInit = BookingCancelViewModelInitializer(0, 1)
        val eventInitAlt = BookingCancelViewModelInitializer(0, 2)
        val liveDataInitB = BookingCancelViewModelInitializer(0, 3)
        val liveDataInitC = BookingCancelViewModelInitializer(0, 4)
    }
    /**
     * Returns a new object on each call; the lazy wrapper calls it once, so each field keeps a
     * single holder. Kinds 0 to 2 match blockAlertLiveData, genericErrorEvent and
     * rideNowCancelEvent.
     */
    override fun invoke(): Any {
        return when (kind) {
            0 -> MutableLiveData<String>()
            1 -> ObservableValue<RTBookingCancelResponse>()
            2 -> ObservableValue<String>()
            3 -> MutableLiveData<Any>()
            else -> MutableLiveData<Any>()
        }
    }
}
