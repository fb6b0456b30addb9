package databinding

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.viewbinding.ViewBinding
import com.prinorel.sytenor.booking.custom_ui.RTMapView

/**
 * Views of RTMapFragment's layout, found and handed in by the fragment: the group shown when Google
 * Play services must be updated, the map and the play-services message; kind tells the layout.
 */
class RTMapFragmentBinding(
    private val rootView: ConstraintLayout,
    val groupPlayServiceUpdate: Group,
    val mapView: RTMapView,
    val tvPlayServiceMessage: TextView,
    val kind: Int
) : ViewBinding {

    override fun getRoot(): ConstraintLayout = rootView
}
