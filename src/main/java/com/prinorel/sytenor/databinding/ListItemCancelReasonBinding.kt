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

/** View binding of layout/list_item_cancel_reason.xml: one booking-cancel reason (choice, name, sub text, remarks field, click area). */
class ListItemCancelReasonBinding(
    private val rootView: LinearLayout,
    val rbBookingCancelReason: RadioButton,
    val tvBookingCancelReason: TextView,
    val tvBookingCancelReasonSub: TextView,
    val etBookingCancelRemarks: EditText,
    val viewCancelReasonClickArea: View
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ListItemCancelReasonBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ListItemCancelReasonBinding {
            val root = inflater.inflate(R.layout.list_item_cancel_reason, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): ListItemCancelReasonBinding {
            val rbBookingCancelReason = find<RadioButton>(rootView, R.id.rbBookingCancelReason)
            val tvBookingCancelReason = find<TextView>(rootView, R.id.tvBookingCancelReason)
            val tvBookingCancelReasonSub = find<TextView>(rootView, R.id.tvBookingCancelReasonSub)
            val etBookingCancelRemarks = find<EditText>(rootView, R.id.etBookingCancelRemarks)
            val viewCancelReasonClickArea = find<View>(rootView, R.id.viewCancelReasonClickArea)
            return ListItemCancelReasonBinding(rootView as LinearLayout, rbBookingCancelReason, tvBookingCancelReason,
                tvBookingCancelReasonSub, etBookingCancelRemarks, viewCancelReasonClickArea)
        }

        private fun <T : View> find(rootView: View, id: Int): T =
            ViewBindings.findChildViewById(rootView, id)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
    }
}
