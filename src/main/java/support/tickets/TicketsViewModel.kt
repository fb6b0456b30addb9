/*
 * Loads support tickets from the user service and hands them, with an empty-state signal, to the
 * fragment through lazily created live data. loadTickets enqueues the call; a successful result
 * flows to onTicketsLoaded, and an error message goes to postMessage. onTicketsLoaded appends or
 * replaces tickets, records the next-page token and clears the loading state in every branch.
 */
package support.tickets

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.prinorel.sytenor.repository.network.responses.RTSupportTicketsResponse
import app.booking3.BaseViewModel
import app.analytics.isNonEmptyList
import api.CheckoutRequests
import api.ErrorCallback
import app.network2.NetworkClients
import app.network2.NetworkState
import listener.ClickListener
import java.util.ArrayList

class TicketsViewModel(application: Application) : BaseViewModel(application) {

    val ticketsLazy: Lazy<MutableLiveData<Any?>> =
        lazy(LiveDataFactory.second)
    private val emptyStateLazy: Lazy<MutableLiveData<Any?>> =
        lazy(LiveDataFactory.first)

    /**
     * The same list instance is posted every time, so observers always receive everything
     * collected so far.
     */
    private val tickets: MutableList<Any?> = ArrayList<Any?>()
    @JvmField
    var nextPageToken: String? = null
    private var refreshing: Boolean = false
    @JvmField
    var hasNextPage: Boolean = false


    fun loadTickets(cached: Boolean) {
        if (!cached) {
            loadingState.value = true
        }
        // Remembered until a non-empty response arrives. An empty refresh leaves the flag set, so
        // the next non-empty page still clears the old tickets.
        refreshing = cached
        val callback = { ticketsResponse: RTSupportTicketsResponse -> onTicketsLoaded(ticketsResponse) }
        val client = NetworkState
        val errorCallback = ErrorCallback(object : ClickListener {
            override fun onSuccess(result: Any?) = callback(result as RTSupportTicketsResponse)
            override fun onError(message: String?) = postMessage(message)
        }, 8, '\u0000')
        client.enqueueCall(NetworkClients.userService().getSupportTickets(), errorCallback)
    }

    fun onTicketsLoaded(ticketsResponse: RTSupportTicketsResponse) {
        val complaints = ticketsResponse.complaints
        if (complaints != null) {
            nextPageToken = complaints.getNextPageUrl()
            // A null or whitespace-only next-page URL gives false.
            hasNextPage = !nextPageToken.isNullOrBlank()
            if (complaints.getComplaints().isNonEmptyList()) {
                // A refresh replaces the tickets collected so far
                if (refreshing) {
                    tickets.clear()
                    refreshing = false
                }

                tickets.addAll(complaints.getComplaints()!!)
                ticketsLazy.value.value = tickets
            } else {
                // Existing tickets stay in place; only the empty-state flag is raised.
                getEmptyStateLiveData().value = true
            }
        } else {
            getEmptyStateLiveData().value = true
        }
        loadingState.value = false
    }

    fun getEmptyStateLiveData(): MutableLiveData<Any?> {
        return emptyStateLazy.value
    }
}
