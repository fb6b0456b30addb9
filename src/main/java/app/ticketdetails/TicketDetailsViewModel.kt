package app.ticketdetails

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.booking3.BaseViewModel
import com.prinorel.sytenor.repository.network.responses.RTTicketDetailsResponse
import app.network2.NetworkState as NetworkProvider
import api.ResponseErrorCallback as ResponseCallback
import app.network2.NetworkClients as ApiClient
import listener.ClickListener

/**
 * ViewModel for the ticket details screen.
 * - Holds the id of the ticket being viewed (set from the fragment arguments).
 * - Loads the ticket details and exposes them through [statusLiveData].
 */
class TicketDetailsViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Id of the ticket being viewed, taken from the fragment arguments.
     */
    var ticketId: Int? = null

    /**
     * LiveData holding the loaded ticket details.
     */
    val statusLiveData: MutableLiveData<RTTicketDetailsResponse> by lazy { MutableLiveData() }

    /**
     * Loads the details of [ticketId] from the backend API.
     * Does nothing while no ticket id is set.
     */
    fun loadTicketDetails() {
        val id = ticketId ?: return
        loadingState.value = true
        val onResponse: (RTTicketDetailsResponse) -> Unit = { response ->
            loadingState.value = false
            statusLiveData.value = response
        }
        NetworkProvider.enqueueCall(ApiClient.userService().getTicketDetails(id), ResponseCallback(object : ClickListener {
            override fun onSuccess(result: Any?) = onResponse(result as RTTicketDetailsResponse)
            override fun onError(message: String?) = postMessage(message)
            override fun onErrors(errors: ArrayList<*>) = postApiErrors(errors)
        }))
    }
}
