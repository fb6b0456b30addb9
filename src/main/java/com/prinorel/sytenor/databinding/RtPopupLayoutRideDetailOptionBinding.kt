package com.prinorel.sytenor.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.prinorel.sytenor.R

/** View binding of rt_popup_layout_ride_detail_option: the two-option popup of the ride details (MultiTypeCallback kind 13). */
class RtPopupLayoutRideDetailOptionBinding(
    private val rootView: LinearLayout,
    @JvmField val tvCash: TextView,
    @JvmField val tvWallet: TextView
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): RtPopupLayoutRideDetailOptionBinding =
            bind(inflater.inflate(R.layout.rt_popup_layout_ride_detail_option, null, false))

        @JvmStatic
        fun bind(view: View): RtPopupLayoutRideDetailOptionBinding {
            val ids = intArrayOf(R.id.tv_cash, R.id.tv_wallet)
            val views = ids.map { id ->
                ViewBindings.findChildViewById<TextView>(view, id)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            }
            return RtPopupLayoutRideDetailOptionBinding(view as LinearLayout, views[0], views[1])
        }
    }
}
