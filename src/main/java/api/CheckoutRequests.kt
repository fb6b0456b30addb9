package api

import listener.ClickListener
import app.network2.NetworkClients
import network.RequestExecutor

object CheckoutRequests {

    val api by lazy {
        RequestExecutor()
    }

    fun fetchFromUrl(url: String, callback: ClickListener) {
        api.enqueue(
            NetworkClients.userService().getIssuesByUrl(url),
            ErrorCallback(callback, 3, 0.toByte())
        )
    }
}
