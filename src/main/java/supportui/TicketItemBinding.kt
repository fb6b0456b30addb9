package supportui

import android.view.View
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import com.prinorel.sytenor.R

/** View binding of layout/item_support_ticket.xml: one support ticket (number, date, status); the row itself is ticketContainer. */
class TicketItemBinding(
    val root: View,
    val ticketContainer: View,
    val tvTicketId: TextView,
    val tvTicketDate: TextView,
    val tvTicketStatus: TextView
) {
    companion object {
        @JvmStatic
        fun bind(view: View): TicketItemBinding {
            val ids = intArrayOf(R.id.tvTicketId, R.id.tvTicketDate, R.id.tvTicketStatus)
            val views = ids.map { id ->
                ViewBindings.findChildViewById<View>(view, id)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            }
            return TicketItemBinding(view, view, views[0] as TextView, views[1] as TextView, views[2] as TextView)
        }
    }
}
