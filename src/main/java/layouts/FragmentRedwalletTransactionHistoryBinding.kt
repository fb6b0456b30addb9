package layouts

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.prinorel.sytenor.R
import viewbinding.FooterBinding

// View binding of layout/fragment_redwallet_transaction_history.xml.
class FragmentRedwalletTransactionHistoryBinding(
    val root: ConstraintLayout,
    val rvRwTransactionHistory: RecyclerView,
    val footerBinding: FooterBinding
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentRedwalletTransactionHistoryBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean = false): FragmentRedwalletTransactionHistoryBinding {
            val view = inflater.inflate(R.layout.fragment_redwallet_transaction_history, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): FragmentRedwalletTransactionHistoryBinding {
            val rvRwTransactionHistory = required<RecyclerView>(view, R.id.rv_rw_transaction_history)
            val footerBinding = FooterBinding.bind(required<View>(view, R.id.footer_binding))
            return FragmentRedwalletTransactionHistoryBinding(view as ConstraintLayout, rvRwTransactionHistory, footerBinding)
        }

        private fun <T : View> required(view: View, id: Int): T =
            ViewBindings.findChildViewById(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }
}
