package com.prinorel.sytenor.databinding

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.prinorel.sytenor.widgets.RTSwipeRefreshLayout

/** Views of layout/notifications_screen.xml that GeneralNotificationFragment looks up. */
class NotificationsScreenBinding(
    private val rootView: ConstraintLayout,
    @JvmField val rvNotifications: RecyclerView,
    @JvmField val swipeRefresh: RTSwipeRefreshLayout,
    @JvmField val content: LayoutEmptyContentBinding
) : ViewBinding {
    override fun getRoot(): View = rootView
}
