package app.booking3

import android.net.ConnectivityManager
import android.net.Network
import app.core.AppContainer
import org.greenrobot.eventbus.EventBus

/**
 * Keeps the app's network flag in step with the default network and tells the open screen
 * when the connection comes or goes.
 */
class NetworkStateCallback : ConnectivityManager.NetworkCallback() {

    override fun onAvailable(network: Network) {
        AppContainer.setNetworkAvailable(true)
        EventBus.getDefault().post(ToggleHolder(true))
    }

    override fun onLost(network: Network) {
        AppContainer.setNetworkAvailable(false)
        EventBus.getDefault().post(ToggleHolder(false))
    }
}
