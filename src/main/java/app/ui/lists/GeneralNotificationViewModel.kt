/*
 * Loads notifications for the notifications screen: loadNotifications sets loadingState to true,
 * then enqueues the getNotifications request through NetworkState with an ErrorCallback built
 * around a RemoteNotificationData tied to this view model.
 */
package app.ui.lists

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.booking.ui.RemoteNotificationData
import app.booking3.BaseViewModel
import api.ErrorCallback
import app.network2.NetworkClients
import app.network2.NetworkState

class GeneralNotificationViewModel(application: Application) : BaseViewModel(application) {

    val lazyFactory: MutableLiveData<Any?> by lazy { MutableLiveData<Any?>() }

    fun loadNotifications() {
        loadingState.value = true
        val remoteNotificationData = RemoteNotificationData(this, 24)
        val networkState = NetworkState
        val callback = ErrorCallback(remoteNotificationData, 10, 0)
        networkState.enqueueCall(NetworkClients.userService().getNotifications(), callback)
    }
}
