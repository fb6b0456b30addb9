package app.screens

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.layouts.ContentBinding
import com.prinorel.sytenor.widgets.RTSwipeRefreshLayout

// View binding of a screen layout: the screen finds the views and hands them in.
class NotificationsScreenBinding(
    val root: ConstraintLayout,
    val rvOffers: RecyclerView,
    val swipeRefresh: RTSwipeRefreshLayout,
    val content: ContentBinding
)
