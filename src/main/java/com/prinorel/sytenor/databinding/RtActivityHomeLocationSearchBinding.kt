package com.prinorel.sytenor.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.prinorel.sytenor.R

/** View binding of layout/rt_activity_home_location_search.xml: the city chips of the report screen and the app-issue chip. */
class RtActivityHomeLocationSearchBinding(
    private val rootView: LinearLayout,
    val chipGroup: ChipGroup,
    val chip: Chip
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): RtActivityHomeLocationSearchBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): RtActivityHomeLocationSearchBinding {
            val root = inflater.inflate(R.layout.rt_activity_home_location_search, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): RtActivityHomeLocationSearchBinding {
            val chipGroup = find<ChipGroup>(rootView, R.id.chipGroup)
            val chip = find<Chip>(rootView, R.id.chip)
            return RtActivityHomeLocationSearchBinding(rootView as LinearLayout, chipGroup, chip)
        }

        private fun <T : View> find(rootView: View, id: Int): T =
            ViewBindings.findChildViewById(rootView, id)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
    }
}
