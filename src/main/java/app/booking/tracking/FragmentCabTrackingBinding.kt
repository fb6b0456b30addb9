package app.booking.tracking

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewbinding.ViewBinding
import com.prinorel.sytenor.R

/** Views of the in-progress booking screen (layout/fragment_cab_tracking.xml): the map, its location button and the sheet. */
class FragmentCabTrackingBinding(
    private val rootView: CoordinatorLayout,
    @JvmField val btnCurrentLocation: ImageButton,
    @JvmField val bottomLayout: BottomLayoutBinding
) : ViewBinding {
    override fun getRoot(): CoordinatorLayout = rootView

    val locationButton: ImageButton get() = btnCurrentLocation

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentCabTrackingBinding {
            val root = inflater.inflate(R.layout.fragment_cab_tracking, parent, false) as CoordinatorLayout
            if (attachToParent) parent?.addView(root)
            return FragmentCabTrackingBinding(
                root,
                root.findViewById(R.id.btn_current_location),
                BottomLayoutBinding.bind(root.findViewById(R.id.bottom_container))
            )
        }
    }
}

/** The sheet of the in-progress booking screen: status, ETA, trip tracking and the driver/booking actions. */
class BottomLayoutBinding(
    private val rootView: ConstraintLayout,
    @JvmField val statusText: TextView,
    @JvmField val etaText: TextView,
    @JvmField val trackLayout: View,
    @JvmField val trackActionButton: Button,
    @JvmField val callButton: Button,
    @JvmField val messageButton: Button,
    @JvmField val shareButton: Button,
    @JvmField val cancelButton: Button
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView

    /** The sheet itself: its behaviour, its height for the map padding and its layout listener. */
    val sheet: ConstraintLayout get() = rootView
    val container: ConstraintLayout get() = rootView
    val bottomContainer: ConstraintLayout get() = rootView

    companion object {
        @JvmStatic
        fun bind(root: ConstraintLayout) = BottomLayoutBinding(
            root,
            root.findViewById(R.id.status_text),
            root.findViewById(R.id.eta_text),
            root.findViewById(R.id.track_layout),
            root.findViewById(R.id.track_action_button),
            root.findViewById(R.id.call_button),
            root.findViewById(R.id.message_button),
            root.findViewById(R.id.share_button),
            root.findViewById(R.id.cancel_button)
        )
    }
}
