package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.prinorel.sytenor.R

// View binding of layout/fragment_elme_vo_and_fare_details.xml.
class BrowserViewState(
    val root: ConstraintLayout,
    val cabImage: ImageView,
    val cabTypeText: TextView,
    val seatCapacityText: TextView,
    val fareRangeText: TextView,
    val fareDescriptionText: TextView,
    val rvCabFacilities: RecyclerView,
    val button: Button,
    val groupFareDetails: Group,
    val groupCabFacilities: Group
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): BrowserViewState = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean = false): BrowserViewState {
            val view = inflater.inflate(R.layout.fragment_elme_vo_and_fare_details, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): BrowserViewState {
            val cabImage = required<ImageView>(view, R.id.cab_image)
            val cabTypeText = required<TextView>(view, R.id.cab_type_text)
            val seatCapacityText = required<TextView>(view, R.id.seat_capacity_text)
            val fareRangeText = required<TextView>(view, R.id.fare_range_text)
            val fareDescriptionText = required<TextView>(view, R.id.fare_description_text)
            val rvCabFacilities = required<RecyclerView>(view, R.id.rv_cab_facilities)
            val button = required<Button>(view, R.id.button)
            val groupFareDetails = required<Group>(view, R.id.group_fare_details)
            val groupCabFacilities = required<Group>(view, R.id.group_cab_facilities)
            return BrowserViewState(view as ConstraintLayout, cabImage, cabTypeText, seatCapacityText, fareRangeText, fareDescriptionText, rvCabFacilities, button, groupFareDetails, groupCabFacilities)
        }

        private fun <T : View> required(view: View, id: Int): T =
            ViewBindings.findChildViewById(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }
}
