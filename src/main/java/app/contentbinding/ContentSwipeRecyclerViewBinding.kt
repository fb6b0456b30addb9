package app.contentbinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.prinorel.sytenor.R
import com.prinorel.sytenor.widgets.RTSwipeRefreshLayout

/** View binding for layout/content_swipe_recycler_view.xml. */
class ContentSwipeRecyclerViewBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val srlRefreshLayout: RTSwipeRefreshLayout,
    @JvmField val rvBookingHistory: RecyclerView,
    @JvmField val layoutEmptyView: LayoutEmptyViewBinding,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ContentSwipeRecyclerViewBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ContentSwipeRecyclerViewBinding {
            val root = inflater.inflate(R.layout.content_swipe_recycler_view, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): ContentSwipeRecyclerViewBinding {
            val srlRefreshLayout = ViewBindings.findChildViewById<RTSwipeRefreshLayout>(rootView, R.id.srl_refresh_layout) ?: throw missing(rootView, R.id.srl_refresh_layout)
            val rvBookingHistory = ViewBindings.findChildViewById<RecyclerView>(rootView, R.id.rv_booking_history) ?: throw missing(rootView, R.id.rv_booking_history)
            val layoutEmptyView = LayoutEmptyViewBinding.bind(ViewBindings.findChildViewById<View>(rootView, R.id.layout_empty_view) ?: throw missing(rootView, R.id.layout_empty_view))
            return ContentSwipeRecyclerViewBinding(rootView as LinearLayout, srlRefreshLayout, rvBookingHistory, layoutEmptyView)
        }

        private fun missing(rootView: View, id: Int) =
            NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
    }
}
