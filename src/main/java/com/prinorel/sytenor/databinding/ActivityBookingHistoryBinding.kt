package com.prinorel.sytenor.databinding

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import app.network.ToolbarBinding

/** Views of the booking history screen's layout (activity_booking_history.xml) that RTBookingHistoryActivity reads. */
class ActivityBookingHistoryBinding(
    private val rootView: ConstraintLayout,
    @JvmField val fragmentContent: FrameLayout,
    @JvmField val toolbarLayout: ToolbarBinding,
    @JvmField val addNotification: ImageView
) : ViewBinding {
    override fun getRoot(): View = rootView
}
