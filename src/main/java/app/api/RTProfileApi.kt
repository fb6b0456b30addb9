package app.api

import api.SyncCallback
import app.network2.NetworkClients
import app.network2.NetworkState
import com.prinorel.sytenor.repository.network.requests.RTProfileUpdateRequest
import listener.ClickListener

/**
 * Saves the rider's profile (create-account and edit-profile screens); [userClickedAction] is the
 * analytics events header of the request.
 */
object RTProfileApi {
    fun updateProfile(
        userId: Int,
        firstName: String?,
        lastName: String? = null,
        mobileNumber: String?,
        email: String?,
        gender: String? = null,
        userClickedAction: String? = null,
        callback: ClickListener,
    ) {
        val name = listOfNotNull(firstName, lastName).filter { it.isNotBlank() }.joinToString(" ")
        val request = RTProfileUpdateRequest(name, gender, mobileNumber, email, null, null)
        NetworkState.enqueueCall(
            NetworkClients.userService().updateUserProfile(userClickedAction.orEmpty(), userId, request),
            SyncCallback(1, callback, false)
        )
    }
}
