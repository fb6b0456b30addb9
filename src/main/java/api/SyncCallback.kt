/*
 * Handles responses for a sync call (type 0) and, for any other type, a profile update, choosing
 * "error_profile_update" for type 1 and "error_sync" otherwise. Both paths store results before
 * calling the listener, and saveLocally gates the extra side effect of each.
 */
package api

import org.greenrobot.eventbus.EventBus
import app.network.BaseRetrofitCallback
import com.prinorel.sytenor.repository.network.responses.RTProfileUpdateResponse
import com.prinorel.sytenor.repository.network.responses.RTSyncResponse
import com.google.gson.Gson
import app.core.AppContainer
import listener.ClickListener
import retrofit2.Response
import app.booking3.InitialInfoAlertHolder
import app.booking3.UserSession

class SyncCallback(
    val type: Int,
    val callback: ClickListener,
    val saveLocally: Boolean
) : BaseRetrofitCallback(
    when (type) {
        1 -> "error_profile_update"
        else -> "error_sync"
    },
    callback
) {
    override fun onSuccess(response: Response<*>) {
        when (type) {
            0 -> {
                AppContainer.instance().preferences.editor
                    .putString(
                        "key_sync_data", Gson().toJson(
                            response.body() as RTSyncResponse
                        )
                    ).apply()

                // Here saveLocally only controls posting the alert; the sync data is stored either
                // way.
                if (saveLocally)
                    EventBus.getDefault()
                        .post(InitialInfoAlertHolder((response.body() as RTSyncResponse).initialInfoAlert))

                callback.onSuccess(response.body())
            }
            else -> {
                if (saveLocally) {
                    UserSession.saveTokens(response)
                }
                val profileResponse = response.body() as RTProfileUpdateResponse
                val updatedUser = profileResponse.user
                // A null user skips storage, but the listener is still called.
                if (updatedUser != null) {
                    val prefs = UserSession.prefs
                    // The second put below uses the same key, so the stored value ends up as the
                    // user from getUser, with only its status taken from the response.
                    prefs.editor.putString("key_user_data", Gson().toJson(updatedUser)).apply()
                    val checkStatus = updatedUser.status
                    val existingUser = UserSession.getUser()
                    existingUser?.status = checkStatus
                    prefs.editor.putString("key_user_data", Gson().toJson(existingUser)).apply()
                }
                callback.onSuccess(profileResponse)
            }
        }
    }
}
