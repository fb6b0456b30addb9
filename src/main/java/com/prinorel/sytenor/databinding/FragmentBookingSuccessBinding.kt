package com.prinorel.sytenor.databinding

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding

/** Views of layout/fragment_booking_success.xml that BookingSuccessFragment reads. */
class FragmentBookingSuccessBinding(
    private val rootView: RelativeLayout,
    @JvmField val ivDismissBookingConfirm: ImageView,
    @JvmField val tvStatus: TextView
) : ViewBinding {
    override fun getRoot(): View = rootView
}
