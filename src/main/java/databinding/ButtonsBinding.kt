package databinding

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.prinorel.sytenor.R

// View binding of layout/content_transaction_item.xml.
class ButtonsBinding(
    val root: ConstraintLayout,
    val iconBackground: View,
    val sourceView: TextView,
    val descriptionView: TextView,
    val dateView: TextView,
    val amountView: TextView,
    val tvRwTransferType: TextView
) {
    companion object {
        @JvmStatic
        fun bind(view: View): ButtonsBinding {
            val iconBackground = required<View>(view, R.id.icon_background)
            val sourceView = required<TextView>(view, R.id.source_view)
            val descriptionView = required<TextView>(view, R.id.description_view)
            val dateView = required<TextView>(view, R.id.date_view)
            val amountView = required<TextView>(view, R.id.amount_view)
            val tvRwTransferType = required<TextView>(view, R.id.tv_rw_transfer_type)
            return ButtonsBinding(view as ConstraintLayout, iconBackground, sourceView, descriptionView, dateView, amountView, tvRwTransferType)
        }

        private fun <T : View> required(view: View, id: Int): T =
            ViewBindings.findChildViewById(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }
}
