package com.prinorel.sytenor.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.prinorel.sytenor.R

/** View binding of layout/view_nearby_cabs.xml: one booking type (icon and title) of the booking-type list. */
class ViewNearbyCabsBinding(
    private val rootView: LinearLayout,
    val rlItemView: LinearLayout,
    val ivCabType: ImageView,
    val tvCabTypeTitle: TextView
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ViewNearbyCabsBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ViewNearbyCabsBinding {
            val root = inflater.inflate(R.layout.view_nearby_cabs, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): ViewNearbyCabsBinding {
            val rlItemView = find<LinearLayout>(rootView, R.id.rlItemView)
            val ivCabType = find<ImageView>(rootView, R.id.ivCabType)
            val tvCabTypeTitle = find<TextView>(rootView, R.id.tvCabTypeTitle)
            return ViewNearbyCabsBinding(rootView as LinearLayout, rlItemView, ivCabType, tvCabTypeTitle)
        }

        private fun <T : View> find(rootView: View, id: Int): T =
            ViewBindings.findChildViewById(rootView, id)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
    }
}
