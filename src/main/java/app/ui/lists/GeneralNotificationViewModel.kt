package app.ui.lists

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.booking.ui.RemoteNotificationData
import app.booking3.BaseViewModel
import api.ErrorCallback
import api.LazyServiceHolder
import app.network2.NetworkClients

class GeneralNotificationViewModel(application: Application) : BaseViewModel(application) {

    val lazyFactory: MutableLiveData<Any?> by lazy { MutableLiveData<Any?>() }

    fun loadNotifications() {
        loadingState.value = true
        val remoteNotificationData = RemoteNotificationData(this, 24)
        val networkState = LazyServiceHolder.networkState
        val callback = ErrorCallback(remoteNotificationData, 10, 0)
        networkState.enqueueCall(NetworkClients.userService().getNotificationsOffers(), callback)
    }
}
