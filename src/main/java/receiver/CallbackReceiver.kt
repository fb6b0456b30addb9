package receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.network.BaseRetrofitCallback

// Receives the broadcasts a BaseRetrofitCallback registered for and has it apply the change.
class CallbackReceiver(private val callback: BaseRetrofitCallback, private val kind: Int) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        callback.bindViews()
    }
}
