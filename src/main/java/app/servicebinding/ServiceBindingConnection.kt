package app.servicebinding

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import java.util.concurrent.CountDownLatch

class ServiceBindingConnection : ServiceConnection {

    var binder: IBinder? = null
    // Released once a binder arrives or the binding turns out to be null
    val connectedLatch = CountDownLatch(1)

    override fun onServiceDisconnected(name: ComponentName) {}

    override fun onServiceConnected(name: ComponentName, binder: IBinder) {
        this.binder = binder
        connectedLatch.countDown()
    }

    override fun onNullBinding(name: ComponentName) {
        connectedLatch.countDown()
    }

}
