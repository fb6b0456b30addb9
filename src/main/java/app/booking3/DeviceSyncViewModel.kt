/*
 * Sends device state to the backend in a chain. updateLocation syncs the last known location
 * through InstallationSync and, in its callback, calls updateDeviceToken. If no token is cached,
 * updateDeviceToken fetches one from Firebase, stores it and calls itself again to upload it
 * through ProfileApi. Completion is posted from the ProfileApi callback and also when the token
 * fetch fails.
 */
package app.booking3

import android.app.Application
import android.util.Log
import api.InstallationSync
import api.ProfileApi
import app.core.AppContainer
import app.booking3.ObservableValue as EventLiveData
import com.prinorel.sytenor.common.RTApplication
import com.prinorel.sytenor.repository.network.requests.RTUpdateDeviceTokenRequest
import com.prinorel.sytenor.repository.network.responses.RTUserResponse
import com.google.firebase.messaging.FirebaseMessaging

/**
 * ViewModel for syncing device state (token, location) with the backend.
 */
open class DeviceSyncViewModel(application: Application) : BaseViewModel(application) {

    val logTag: String = DeviceSyncViewModel::class.java.simpleName

    /**
     * The event holder is built only on first access through lazyState.
     */
    val lazyStateLive: Lazy<EventLiveData<Any?>> = lazy { EventLiveData<Any?>() }

    val lazyState: EventLiveData<Any?>
        get() = lazyStateLive.value

    fun updateDeviceToken(user: RTUserResponse?) {
        val prefs = UserSession.prefs
        val existingToken = prefs.prefs.getString("generated_device_token", null)
        // A blank stored token counts as missing and triggers a fresh fetch.
        if (existingToken == null || existingToken.isBlank()) {
            FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    // Storing the token and re-entering sends the second pass to the upload
                    // branch. A blank result would trigger another fetch.
                    prefs.editor.putString("generated_device_token", task.result).apply()
                    updateDeviceToken(user)
                } else {
                    // Completion is posted even on failure, so observers stop waiting and loading
                    // is cleared.
                    Log.w(logTag, "Device token could not be obtained", task.exception)
                    postCompleted()
                }
            }
        } else {
            val token = prefs.prefs.getString("generated_device_token", null)
            ProfileApi.updateDeviceToken(RTUpdateDeviceTokenRequest("android", token)) { postCompleted() }
        }
    }

    fun updateLocation(user: RTUserResponse?) {
        // When the flag is set, no sync happens and nothing is posted, including completion.
        if (!RTApplication.isSoundEnabled) {
            val location = AppContainer.instance().locationManager.lastLocation
            // With no last location, both coordinates are sent as null.
            var lat: String? = null
            var lng: String? = null
            if (location != null) {
                lat = location.latitude.toString()
                lng = location.longitude.toString()
            }
            InstallationSync.syncInstallation(lat, lng, { updateDeviceToken(user) }, null, 0)
        }
    }
}
