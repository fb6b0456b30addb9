/*
 * Supplies the map's marker info window from one inflated view, rebound to each marker's title.
 * Because getInfoContents returns null, the whole window is this view. It can also move focus to
 * that view or the window's focused view and post a focus step there.
 */
package app.booking.tracking

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.View
import android.widget.TextView
import app.booking.ui.DispatchRunnable as FocusRunnable
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import com.prinorel.sytenor.R

internal open class MapInfoWindowHolder(val rootView: View) : GoogleMap.InfoWindowAdapter {
    /**
     * The context must be an Activity; any other context fails the cast.
     */
    constructor(context: Context) : this((context as Activity).layoutInflater.inflate(R.layout.map_info_window, null))

    open fun bindInfoWindow(marker: Marker): View = rootView.apply {
        try {
            val textTitle = findViewById<TextView>(R.id.tvTitle)
            val message = marker.title
            // A null title keeps the previous marker's text, since the same view is reused.
            if (message != null) textTitle.text = message
        } catch (e: Exception) {
            Log.e("RTExtensions", "setInfoWindowText: Caught Exception ${e.message}")
        }
    }

    override fun getInfoWindow(marker: Marker): View = bindInfoWindow(marker)

    override fun getInfoContents(marker: Marker): View? = null

    open fun focusRootOrEditor() {
        var focused: View? = when {
            rootView.isInEditMode || rootView.onCheckIsTextEditor() -> {
                rootView.requestFocus()
                rootView
            }

            else -> rootView.rootView.findFocus()
        }
        // Falls back to the content view when nothing has focus, and posts only if the chosen view
        // has window focus.
        if (focused == null) focused = rootView.rootView.findViewById(android.R.id.content)
        if (focused != null && focused.hasWindowFocus()) {
            focused.post(FocusRunnable(focused, 12))
        }
    }
}
