/*
 * A ViewModel base that requests a pre-signed upload URL from the user service for a document.
 * Subclasses implement onUploadUrlReceived to handle the URL response.
 */
package app.booking.ui2

import android.app.Application
import api.ApiClientHolder
import api.ResponseErrorCallback
import app.booking3.BaseViewModel
import app.dispatch.ActionDispatcher
import app.network2.NetworkClients
import app.network2.NetworkState
import com.prinorel.sytenor.repository.network.requests.RTAwsUploadRequest
import com.prinorel.sytenor.repository.network.responses.RTAwsUrlResponse

abstract class ApiService(application: Application) : BaseViewModel(application) {

    fun requestUploadUrl(id: Int, eDocMime: String?, fileName: String){
        // The loading flag is raised before the call is enqueued. This method does not clear it.
        loadingState.value = true

        NetworkState.enqueueCall(
                NetworkClients.userService().getPreSignedUploadUrl(RTAwsUploadRequest(id, fileName, eDocMime)),
                ResponseErrorCallback(ActionDispatcher(this, 10))
            )


    }

    abstract fun onUploadUrlReceived(response: RTAwsUrlResponse)

}
