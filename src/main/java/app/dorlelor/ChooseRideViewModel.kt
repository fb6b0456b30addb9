/*
 * Fetches the bookings open to complaints and publishes them as one header followed by the rides,
 * along with loading and end-of-list signals for ChooseRideFragment. loadRides queues the request
 * with a callback that sends success to onBookingsLoaded and failures to the BaseViewModel
 * handlers. clearOnLoad carries the caller's choice between replacing and appending from the
 * request to its response.
 */
package app.dorlelor

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.analytics.isNonEmptyList
import app.booking3.BaseViewModel
import app.model.HeaderItem
import api.ErrorCallback
import listener.ClickListener
import app.network2.NetworkState
import app.network2.NetworkClients
import com.prinorel.sytenor.R
import com.prinorel.sytenor.repository.network.responses.RTBookingHistoryResponse
import com.prinorel.sytenor.repository.network.responses.RTBookingResponse

class ChooseRideViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Collects rides across loads and is emptied only when clearOnLoad is set and a non-empty page
     * arrives.
     */
    private var rideItems: ArrayList<RTBookingResponse> = arrayListOf()
    @JvmField
    var nextPageToken: String? = null
    private var clearOnLoad = false
    @JvmField
    var hasMorePages: Boolean = false
    val endOfList: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }
    val ridesLiveData: MutableLiveData<List<Any>> by lazy {
        MutableLiveData<List<Any>>()
    }

    fun loadRides(flag: Boolean) {
        // A false flag shows the spinner and appends, and a true flag reloads quietly and replaces
        // the items.
        if (!flag)
            loadingState.postValue(true)
        clearOnLoad = flag
        val callback = ErrorCallback(object : ClickListener {
            override fun onSuccess(result: Any?) = onBookingsLoaded(result as RTBookingHistoryResponse)
            override fun onError(message: String?) = handleError(message)
            override fun onErrors(errors: ArrayList<*>) = handleErrors(errors)
        }, 5, 0)
        NetworkState.enqueueCall(
            NetworkClients.userService().getBookings("for_complaints", ""),
            callback
        )
    }

    fun onBookingsLoaded(bookingResponse: RTBookingHistoryResponse) {
        val bookings = bookingResponse.bookings
        bookings?.apply {
            nextPageToken = nextPageUrl
            // True only when the next-page URL is neither null nor blank.
            hasMorePages = !nextPageUrl.isNullOrBlank()
            val itemList = dataList
            if (itemList.isNonEmptyList()) {
                // Clearing happens only here, so an empty page after a replace request keeps the
                // old items and leaves clearOnLoad set for the next response.
                if (clearOnLoad) {
                    rideItems.clear()
                    clearOnLoad = false
                }
                rideItems.addAll(itemList!!)
                if (rideItems.size > 1) {
                    // sortWith is stable, so higher-bid rides move to the front and each group
                    // keeps its order: [A no, B yes, C no] becomes [B, A, C].
                    rideItems.sortWith { a, b ->
                        (b.booking?.isHigherBid == true).compareTo(a.booking?.isHigherBid == true)
                    }
                }
                // For each id the first ride in sorted order is kept.
                rideItems = rideItems.distinctBy { it.id }.toCollection(ArrayList())
                val finalList = mutableListOf<Any>().apply {
                    // The header always comes first, so the posted list has one more item than
                    // rideItems.
                    add(HeaderItem(R.string.upcoming))
                    addAll(rideItems)
                }
                ridesLiveData.postValue(finalList)
            } else endOfList.postValue(true)
        } ?: endOfList.postValue(true)
        // Every successful response ends the loading state.
        loadingState.postValue(false)
    }
}

// A ride of the list is its own booking record (rides with a higher bid sort first)
private val RTBookingResponse.booking: RTBookingResponse get() = this
