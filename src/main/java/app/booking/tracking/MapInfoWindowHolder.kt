package app.booking.tracking

import android.app.Activity
import android.content.Context
import android.os.RemoteException
import android.util.Log
import android.view.View
import android.widget.TextView
import app.booking.ui.FocusRunnable
import app.map.CabMarker
import app.remote.RuntimeRemoteException
import app.map.RemoteMapCreator
import com.prinorel.sytenor.R

internal open class MapInfoWindowHolder(val rootView: View) {
    constructor(context: Context) : this((context as Activity).layoutInflater.inflate(R.layout.map_info_window, null))

    open fun bindInfoWindow(marker: CabMarker): View = rootView.apply {
        try {
            val textTitle = findViewById<TextView>(R.id.tvTitle)
            val message = try {
                val iRemoteMap = marker.remote as RemoteMapCreator
                val _data = iRemoteMap.descriptor
                val _reply = iRemoteMap.transact(_data, 6)
                val _result = _reply.readString()
                _reply.recycle()
                _result
            } catch (e: RemoteException) {
                throw RuntimeRemoteException(e)
            }
            if (message != null) textTitle.text = message
        } catch (e: Exception) {
            Log.e("RTExtensions", "setInfoWindowText: Caught Exception ${e.message}")
        }
    }

    open fun focusRootOrEditor() {
        var focused: View? = when {
            rootView.isInEditMode || rootView.onCheckIsTextEditor() -> {
                rootView.requestFocus()
                rootView
            }

            else -> rootView.rootView.findFocus()
        }
        if (focused == null) focused = rootView.rootView.findViewById(android.R.id.content)
        if (focused != null && focused.hasWindowFocus()) {
            focused.post(FocusRunnable(focused, 12))
        }
    }
}
