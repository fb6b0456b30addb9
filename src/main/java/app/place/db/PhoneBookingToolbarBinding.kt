package app.place.db

import android.view.View
import androidx.viewbinding.ViewBinding

/** View binding over its root only (app.place.db.RecentPlacesDao's third constructor takes it; no view of it is read). */
class PhoneBookingToolbarBinding(private val rootView: View) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View): PhoneBookingToolbarBinding = PhoneBookingToolbarBinding(view)
    }
}
