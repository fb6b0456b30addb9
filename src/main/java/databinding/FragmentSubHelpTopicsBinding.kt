package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.callbacks2.EmptyStateBinding
import androidx.viewbinding.ViewBindings
import com.prinorel.sytenor.R
import com.prinorel.sytenor.widgets.RTSwipeRefreshLayout

/** View binding of fragment_sub_help_topics: the topics list and its empty state under a swipe-refresh root. */
class FragmentSubHelpTopicsBinding(
    val root: RTSwipeRefreshLayout,
    val recyclerView: RecyclerView,
    val refreshLayout: RTSwipeRefreshLayout,
    val emptyState: EmptyStateBinding
) {
    fun getRoot(): View = root

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentSubHelpTopicsBinding {
            val view = inflater.inflate(R.layout.fragment_sub_help_topics, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): FragmentSubHelpTopicsBinding {
            var missingId = R.id.sub_help_topics_recycler_view
            val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, missingId)
            if (recyclerView != null) {
                missingId = R.id.sub_help_topics_empty_view
                val emptyView = ViewBindings.findChildViewById<ConstraintLayout>(view, missingId)
                if (emptyView != null) {
                    val layout = view as RTSwipeRefreshLayout
                    return FragmentSubHelpTopicsBinding(layout, recyclerView, layout, EmptyStateBinding(emptyView, 1))
                }
            }
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        }
    }
}
