package app.transactions

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.prinorel.sytenor.R
import viewbinding.FooterBinding
import androidx.recyclerview.widget.RecyclerView
import com.prinorel.sytenor.widgets.RTSwipeRefreshLayout

// View binding of layout/fragment_transaction_history.xml.
class TransactionHistoryBinding(
    val root: ConstraintLayout,
    val swipeRefreshLayout: RTSwipeRefreshLayout,
    val recyclerView: RecyclerView,
    val footerBinding: FooterBinding
) {
    // The names the history callback reads.
    val rvRwTransactionHistory: RecyclerView get() = recyclerView
    val llFooterLoading: FooterBinding get() = footerBinding

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): TransactionHistoryBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean = false): TransactionHistoryBinding {
            val view = inflater.inflate(R.layout.fragment_transaction_history, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): TransactionHistoryBinding {
            val swipeRefreshLayout = required<RTSwipeRefreshLayout>(view, R.id.swipe_refresh_layout)
            val recyclerView = required<RecyclerView>(view, R.id.recycler_view)
            val footerBinding = FooterBinding.bind(required<View>(view, R.id.footer_binding))
            return TransactionHistoryBinding(view as ConstraintLayout, swipeRefreshLayout, recyclerView, footerBinding)
        }

        private fun <T : View> required(view: View, id: Int): T =
            ViewBindings.findChildViewById(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }
}
