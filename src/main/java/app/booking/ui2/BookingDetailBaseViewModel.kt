package app.booking.ui2

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.booking3.BaseViewModel
import app.network2.NetworkClients
import com.prinorel.sytenor.R
import com.prinorel.sytenor.repository.network.responses.RTBookingResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Loads one booking (v2/bookings/{id}) for the booking detail screen and publishes it:
 * cabState = loading, messageState = an error message, ratingState = whether the ride can still be
 * rated, toastState = a message resource, bookingState = the booking, handed to [updateBookingDetails].
 */
open class BookingDetailBaseViewModel(application: Application) : BaseViewModel(application) {
    var bookingId: Int? = null
    var bookingStatus: String? = null
    var cabType: String? = null
    var imageSize: String? = null

    val bookingState = MutableLiveData<RTBookingResponse>()
    val cabState = MutableLiveData<Boolean>()
    val messageState = MutableLiveData<String?>()
    val ratingState = MutableLiveData<Boolean>()
    val toastState = MutableLiveData<Int>()

    open fun updateBookingDetails(bookingDetails: RTBookingResponse) {
        bookingState.value = bookingDetails
    }

    fun refreshBookingDetails() {
        val id = bookingId ?: return
        cabState.value = true
        NetworkClients.userService().getBookingDetails(id, imageSize ?: "").enqueue(object : Callback<RTBookingResponse> {
            override fun onResponse(call: Call<RTBookingResponse>, response: Response<RTBookingResponse>) {
                cabState.value = false
                val booking = response.body()
                if (response.isSuccessful && booking != null) {
                    cabType = booking.cabDetails?.cabTypeDetails?.cabType ?: booking.requestedCabType
                    ratingState.value = "completed".equals(booking.status, true) && booking.rating == null
                    updateBookingDetails(booking)
                } else {
                    messageState.value = response.message()
                }
            }

            override fun onFailure(call: Call<RTBookingResponse>, t: Throwable) {
                cabState.value = false
                toastState.value = R.string.msg_network_error
            }
        })
    }
}
