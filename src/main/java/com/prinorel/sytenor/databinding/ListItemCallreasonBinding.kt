package com.prinorel.sytenor.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.prinorel.sytenor.R

/** View binding of layout/list_item_callreason.xml: one call-request reason (choice, name, remarks field, click area). */
class ListItemCallreasonBinding(
    private val rootView: LinearLayout,
    val rbMultiCityHours: RadioButton,
    val tvReason: TextView,
    val etCallRequestRemarks: EditText,
    val viewReasonClick: View
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ListItemCallreasonBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ListItemCallreasonBinding {
            val root = inflater.inflate(R.layout.list_item_callreason, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): ListItemCallreasonBinding {
            val rbMultiCityHours = find<RadioButton>(rootView, R.id.rbMultiCityHours)
            val tvReason = find<TextView>(rootView, R.id.tvReason)
            val etCallRequestRemarks = find<EditText>(rootView, R.id.etCallRequestRemarks)
            val viewReasonClick = find<View>(rootView, R.id.viewReasonClick)
            return ListItemCallreasonBinding(rootView as LinearLayout, rbMultiCityHours, tvReason, etCallRequestRemarks, viewReasonClick)
        }

        private fun <T : View> find(rootView: View, id: Int): T =
            ViewBindings.findChildViewById(rootView, id)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
    }
}
