package com.prinorel.sytenor.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.prinorel.sytenor.R

/** View binding for layout/item_help_support_layout.xml. */
class ItemHelpSupportLayoutBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val cardViewHelpTopic: CardView,
    @JvmField val txtHelpTopicName: TextView,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ItemHelpSupportLayoutBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemHelpSupportLayoutBinding {
            val root = inflater.inflate(R.layout.item_help_support_layout, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): ItemHelpSupportLayoutBinding {
            val cardViewHelpTopic = ViewBindings.findChildViewById<CardView>(rootView, R.id.card_view_help_topic) ?: throw missing(rootView, R.id.card_view_help_topic)
            val txtHelpTopicName = ViewBindings.findChildViewById<TextView>(rootView, R.id.txt_help_topic_name) ?: throw missing(rootView, R.id.txt_help_topic_name)
            return ItemHelpSupportLayoutBinding(rootView as LinearLayout, cardViewHelpTopic, txtHelpTopicName)
        }

        private fun missing(rootView: View, id: Int) =
            NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
    }
}
