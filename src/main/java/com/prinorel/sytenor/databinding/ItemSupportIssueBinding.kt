package com.prinorel.sytenor.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.prinorel.sytenor.R

/** View binding of layout/item_support_issue.xml: one issue (or sub-issue) card with its name and arrow. */
class ItemSupportIssueBinding(
    private val rootView: View,
    val textView: TextView,
    val ivHelpSupportArrowRight: ImageView
) : ViewBinding {

    val cardView: View get() = rootView

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): ItemSupportIssueBinding {
            val root = inflater.inflate(R.layout.item_support_issue, parent, false)
            return ItemSupportIssueBinding(root, find(root, R.id.textView), find(root, R.id.ivHelpSupportArrowRight))
        }

        private fun <T : View> find(rootView: View, id: Int): T =
            ViewBindings.findChildViewById(rootView, id)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
    }
}
