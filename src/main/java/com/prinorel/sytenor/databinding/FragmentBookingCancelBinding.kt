package com.prinorel.sytenor.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.google.android.material.button.MaterialButton
import com.prinorel.sytenor.R

/** View binding for layout/fragment_booking_cancel.xml. */
class FragmentBookingCancelBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val ivClose: ImageView,
    @JvmField val rvBookingCancelReasons: RecyclerView,
    @JvmField val btnWaitForDriver: MaterialButton,
    @JvmField val btnCancelBooking: MaterialButton,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentBookingCancelBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentBookingCancelBinding {
            val root = inflater.inflate(R.layout.fragment_booking_cancel, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): FragmentBookingCancelBinding {
            val ivClose = ViewBindings.findChildViewById<ImageView>(rootView, R.id.iv_close) ?: throw missing(rootView, R.id.iv_close)
            val rvBookingCancelReasons = ViewBindings.findChildViewById<RecyclerView>(rootView, R.id.rv_booking_cancel_reasons) ?: throw missing(rootView, R.id.rv_booking_cancel_reasons)
            val btnWaitForDriver = ViewBindings.findChildViewById<MaterialButton>(rootView, R.id.btn_wait_for_driver) ?: throw missing(rootView, R.id.btn_wait_for_driver)
            val btnCancelBooking = ViewBindings.findChildViewById<MaterialButton>(rootView, R.id.btn_cancel_booking) ?: throw missing(rootView, R.id.btn_cancel_booking)
            return FragmentBookingCancelBinding(rootView as LinearLayout, ivClose, rvBookingCancelReasons, btnWaitForDriver, btnCancelBooking)
        }

        private fun missing(rootView: View, id: Int) =
            NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
    }
}
