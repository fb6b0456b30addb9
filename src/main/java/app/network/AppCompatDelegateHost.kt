package app.network

import android.content.Context

// The host whose context registers and unregisters the receiver of a BaseRetrofitCallback.
interface AppCompatDelegateHost {
    val context: Context
}
