package com.prinorel.sytenor.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.prinorel.sytenor.R
import com.prinorel.sytenor.widgets.RTImageView

/** View binding for layout/item_notification_layout.xml. */
class ItemNotificationLayoutBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val ivNotificationImage: RTImageView,
    @JvmField val titleTxt: TextView,
    @JvmField val descriptionTxt: TextView,
    @JvmField val offerDateTxt: TextView,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ItemNotificationLayoutBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemNotificationLayoutBinding {
            val root = inflater.inflate(R.layout.item_notification_layout, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): ItemNotificationLayoutBinding {
            val ivNotificationImage = ViewBindings.findChildViewById<RTImageView>(rootView, R.id.iv_notification_image) ?: throw missing(rootView, R.id.iv_notification_image)
            val titleTxt = ViewBindings.findChildViewById<TextView>(rootView, R.id.title_txt) ?: throw missing(rootView, R.id.title_txt)
            val descriptionTxt = ViewBindings.findChildViewById<TextView>(rootView, R.id.description_txt) ?: throw missing(rootView, R.id.description_txt)
            val offerDateTxt = ViewBindings.findChildViewById<TextView>(rootView, R.id.offer_date_txt) ?: throw missing(rootView, R.id.offer_date_txt)
            return ItemNotificationLayoutBinding(rootView as LinearLayout, ivNotificationImage, titleTxt, descriptionTxt, offerDateTxt)
        }

        private fun missing(rootView: View, id: Int) =
            NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
    }
}
