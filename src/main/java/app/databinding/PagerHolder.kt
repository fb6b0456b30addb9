package app.databinding

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.editprofile.HelpAndReportBinding

// View binding of a screen layout: the screen finds the views and hands them in.
class PagerHolder(
    val root: View,
    val layoutNoRides: HelpAndReportBinding,
    val rvRides: RecyclerView,
    val refreshLayout: SwipeRefreshLayout
)
