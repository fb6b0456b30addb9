/*
 * Requests the issues at a given URL and reports to the listener under code 3 with the get-issues
 * error key.
 */
package api

import listener.ClickListener
import app.network2.NetworkClients
import app.network2.NetworkState as RequestExecutor

object CheckoutRequests {

    val api by lazy {
        RequestExecutor
    }

    fun fetchFromUrl(url: String, callback: ClickListener) {
        api.enqueueCall(
            NetworkClients.userService().getIssuesByUrl(url),
            ErrorCallback(callback, 3, 0.toByte())
        )
    }
}
