package app.help

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.prinorel.sytenor.R
import com.prinorel.sytenor.widgets.RTRideDetails

/**
 * View binding of layout/help_support.xml: the recent ride, the open ticket, the help topics and
 * the empty state, each with the group that shows or hides it, and the screen's buttons.
 */
class HelpSupportBinding(
    private val rootView: View,
    val toolbar: Buttons,
    val groupBookingDetails: Group,
    val rideDetails: RTRideDetails,
    val groupTicketDetails: Group,
    val ticketItem: TicketItem,
    val groupHelpTopicDetails: Group,
    val helpTopicsRecycler: RecyclerView,
    val emptyStateBinding: Buttons,
    val button: View,
    val button1: View
) : ViewBinding {

    val details: RTRideDetails get() = rideDetails
    val ticketItemBinding: TicketItem get() = ticketItem

    override fun getRoot(): View = rootView

    class TicketItem(val root: View, val ticketNumber: TextView, val ticketDescription: TextView, val ticketStatus: TextView)

    class Buttons(val root: View, val button: View)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): HelpSupportBinding {
            val root = inflater.inflate(R.layout.help_support, parent, false)
            if (attachToParent) parent?.addView(root)
            val toolbar = find<View>(root, R.id.help_support_header)
            val ticket = find<View>(root, R.id.ticket_item)
            val empty = find<View>(root, R.id.empty_state)
            return HelpSupportBinding(
                root,
                Buttons(toolbar, find(toolbar, R.id.btn_book_ride)),
                find(root, R.id.groupBookingDetails), find(root, R.id.rideDetails),
                find(root, R.id.groupTicketDetails),
                TicketItem(ticket, find(ticket, R.id.ticketNumber), find(ticket, R.id.ticketDescription), find(ticket, R.id.ticketStatus)),
                find(root, R.id.groupHelpTopicDetails), find(root, R.id.helpTopicsRecycler),
                Buttons(empty, find(empty, R.id.btn_empty_book_ride)),
                find(root, R.id.btn_view_all_rides), find(root, R.id.btn_view_all_tickets)
            )
        }

        private fun <T : View> find(rootView: View, id: Int): T =
            ViewBindings.findChildViewById(rootView, id)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
    }
}
